/*
 * Wraps a zoomable image view, inflated from a layout, in a LinearLayout that fills its parent,
 * and loads a remote image into it. Each constructor inflates at once. setImageView then passes
 * the URL to the shared ImageLoader, with display options if any are given, and attaches the touch
 * listener. An empty URL changes nothing.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.impl.IInitListener;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.webimage.OnImageTouchedListener;
import cn.mivabex.higo.app.webimage.ZoomableImageView;

/**
 * @ClassName: UIImageZoom
 */
public class UIImageZoom extends LinearLayout implements IInitListener {

	private View mView;
	// images
	private ZoomableImageView vImg;

	public UIImageZoom(Context context) {
		super(context);
		initFindViews();
	}

	public UIImageZoom(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFindViews();
	}

	public void initFindViews() {
		// With a null parent the XML root's own layout params are dropped, so the size comes only
		// from the addView call below.
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_imagezoom, null);
		vImg = (ZoomableImageView) mView.findViewById(R.id.ui_imagezoom);
		addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void initViewsValue() {

	}

	public void initViewsEvent() {

	}
	
	public void setImageView(String url, DisplayImageOptions options,OnImageTouchedListener l){
		// A null or empty URL returns without loading anything, so the touch listener from any
		// earlier call also stays in place.
		if (!TextUtils.isEmpty(url))
		{
			if(options == null)
				ImageLoader.getInstance().displayImage(url, vImg);
			else
				ImageLoader.getInstance().displayImage(url, vImg, options);
			vImg.setOnImageTouchedListener(l);
		}
	}

}
