/*
 * Entry activity for links. It reads the intent's data URI, turns it into a protocol link, hands
 * that to ProtocolUtil.jumpOperate with the intent's extras, and finishes at once without showing
 * a screen.
 */
package cn.mivabex.higo.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.evnofen.framework.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class HiGoBaseEnterActivity extends Activity {
	private Intent mIntent = null;
	private Uri mUri = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIntent = getIntent();
		LogUtils.hwp_e("hwp", "url 拦截器1==");
		if (mIntent != null) {
			mUri = mIntent.getData();
			matchUri(mUri);
		}

		finish();
	}

	private boolean matchUri(Uri uri) {
		boolean result = false;
		LogUtils.hwp_e("hwp", "url 拦截器==" + uri);
		if (uri != null) {
			String link = null;
			String sche = uri.getScheme();
			String host = uri.getHost();
			String path = null;
			// A URI containing "higegou?" keeps everything from the slash after "mivabex" up to,
			// but not including, the last character, instead of using getPath.
			if (uri.toString().contains("higegou?")) {
				path = uri.toString().substring(
						uri.toString().indexOf("mivabex/") + 7,
						uri.toString().length() - 1);
			} else {
				path = uri.getPath();
			}
			LogUtils.hwp_e("hwp", "host=" + host + "  path=" + path);
			if (sche == null) {
				link = null;
			} else if (sche.equals("http")) {
				String url = uri.toString();
				link = url;
			} else if (sche.equals("higo")) {
				link = path;
				if (path != null && path.startsWith("/")) {
					link = path.substring(1);
				}
			} else if (sche.equals("higoandroid")) {
				// higoandroid with no path opens the product timeline.
				if (path == null) {
					link = ProtocolList.PRODUCT_TIMELINE;
				} else if (path.startsWith("/")) {
					link = path.substring(1);
				} else {
					link = path;
				}
				LogUtils.hwp_e("hwp", "link=" + link);
			}

			// An empty or null link falls back to the product timeline.
			if (TextUtils.isEmpty(link)) {
				link = ProtocolList.PRODUCT_TIMELINE;
			}
			try {
				// A failed decode only prints the error and keeps the raw link.
				link = URLDecoder.decode(link, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The "push" extra picks PUSH as the refer; otherwise the link counts as coming from
			// another app.
			boolean isPush = mIntent.getBooleanExtra("push",false);
			if(isPush){
				ProtocolUtil.jumpOperate(this, link,
						this.getIntent().getExtras(),
						FromWhereRefer.PUSH);
			}else{
				ProtocolUtil.jumpOperate(this, link,
						this.getIntent().getExtras(),
						FromWhereRefer.OTHER_APP);
			}
			
			result = true;
		}
		return result;
	}

}
