/*
 * A WebView that applies one shared setup in every constructor: light-touch mode, an in-app
 * WebViewClient, and removal of the searchBoxJavaBridge_ JavaScript interface.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 通用HTML布局
 * 
 */
public class HiGoWebView extends WebView {
    
    public HiGoWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMyWebView();
    }
    
    public HiGoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMyWebView();
    }
    
    public HiGoWebView(Context context) {
        super(context);
        initMyWebView();
    }

    // 初始化网页设置
    private void initMyWebView() {
        super.getSettings().setLightTouchEnabled(true);

        // Installing a WebViewClient keeps link navigation inside this view; the onPageFinished
        // override only defers to the default.
        super.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        
        super.removeJavascriptInterface("searchBoxJavaBridge_");
    }
}
