package cn.mivabex.higo.app.webimage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import cn.evnofen.framework.imageloader.core.ImageLoader;

/**
 * Full-screen viewer for the image URL in the "image" extra. The image zooms by pinch or double
 * tap; a single tap closes the viewer.
 */
public class WebImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ZoomableImageView image = new ZoomableImageView(this);
		image.setBackgroundColor(Color.BLACK);
		setContentView(image);

		image.setOnImageTouchedListener(new OnImageTouchedListener() {
			@Override
			public void onImageTouched() {
				finish();
			}
		});
		String url = getIntent().getStringExtra("image");
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, image);
		}
	}
}
