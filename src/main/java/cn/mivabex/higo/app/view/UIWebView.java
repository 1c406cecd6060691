package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Product web page block: scripts on, links open inside this view.
 */
public class UIWebView extends WebView {

	public UIWebView(Context context) {
		super(context);
		init();
	}

	public UIWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
		setVerticalScrollBarEnabled(false);
	}
}
