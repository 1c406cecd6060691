/*
 * Shows an image with a text caption over it, filled either from a bound entity or through direct
 * setter calls. For a ProductDetailItem, setViewData loads its image. For a TaProductEntity it
 * loads the list picture only when the show type matches ILayoutType.UI_TA[0], and once loading
 * completes it resizes the view to screen width while keeping the image's proportions. Either
 * entity is stored as the view's tag for the click listener, which opens its link through
 * ProtocolUtil.jumpOperate. initFindViews builds the display options used by setViewData and
 * setImageView, so it has to run first.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.imageloader.core.assist.FailReason;
import cn.evnofen.framework.imageloader.core.listener.ImageLoadingListener;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.ta.TaProductEntity;

/**
 * 图片覆盖文字
 */
public class UIImageCover extends UILayout {

	/**
	 * Options shared by setViewData and the one-argument setImageView, created once in
	 * initFindViews.
	 */
	private DisplayImageOptions displayUtil;
	private ImageView vImg;
	private TextView vTxtCover;
	
	public UIImageCover(Context context) {
		super(context);
	}

	public UIImageCover(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_imagecover, null);
		vImg = (ImageView) mView.findViewById(R.id.ui_img);
		vTxtCover = (TextView) mView.findViewById(R.id.ui_cover);
		displayUtil = new DisplayImageOptionsUtil().setLoadingImg();
		addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public void refreshTheme(String action) {
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
	}

	@Override
	public void setFrom(int from) {
	}
	
	@Override
	public void setViewData(LayoutEntity entity, int position) {
		// Any other entity, null included, loads nothing and keeps the previous tag, but the click
		// listener is still attached below.
		if(entity instanceof ProductDetailItem){
			ProductDetailItem tmp = (ProductDetailItem) entity;
			ImageLoader.getInstance().displayImage(tmp.getImgUrl(), vImg, displayUtil);
			vImg.setTag(tmp);
		}else if(entity instanceof TaProductEntity){
			TaProductEntity tmp = (TaProductEntity) entity;
			// Only this show type loads with the size listener; other TaProductEntity values keep
			// the old image but still get the new tag.
			if(ILayoutType.UI_TA[0] == tmp.getShowType()){
				ImageLoader.getInstance().displayImage(tmp.getListpic(), vImg, displayUtil,eventImageListener);
			}
			vImg.setTag(tmp);
		}
        // Attached on every call; the listener decides what to do from the tag alone.
        vImg.setOnClickListener(eventOnClickListener);
	}
	
	/**
	 * 设置图片
	 * @param url
	 */
	public void setImageView(String url){
		if(!TextUtils.isEmpty(url)){
			ImageLoader.getInstance().displayImage(url, vImg, displayUtil);
		}
	}
	
	/**
	 * 设置图片
	 * @param url
	 */
	public void setImageView(String url,DisplayImageOptions options){
		if(!TextUtils.isEmpty(url)){
			ImageLoader.getInstance().displayImage(url, vImg, options);
		}
	}
	
	/**
	 * 设置文本
	 * @param bgResId 背景
	 * @param resId 图片 如果没有传0
	 * @param imgUrl 图片url
	 * @param title 文字
	 * @param color 颜色
	 * @param size 字体大小的尺寸资源
	 */
	public void setImageText(int bgResId,int resId,String imgUrl,String title,int color,int size){
		// A resource id of 0 or below clears the root background.
		if(bgResId > 0){
			mView.setBackgroundResource(bgResId);
		}else{
			mView.setBackgroundDrawable(null);
		}
		// The loading drawable sits as the background behind the image; it is replaced only when
		// resId is used, and removed when neither a URL nor resId is given.
		vImg.setBackgroundResource(R.drawable.sajiao_loading);
		if(!TextUtils.isEmpty(imgUrl)){
			// A URL takes precedence over resId, and FIT_XY stretches the loaded image to the
			// view's bounds.
			vImg.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(imgUrl, vImg);
		}else if(resId > 0){
			vImg.setBackgroundResource(resId);
		}else{
			vImg.setBackgroundDrawable(null);
		}
		// The caption background is always cleared; color and size are resource ids and are
		// applied only when above 0, so 0 keeps the current style.
		vTxtCover.setBackgroundDrawable(null);
		if(!TextUtils.isEmpty(title)){
			vTxtCover.setText(title);
			if(color > 0)
				vTxtCover.setTextColor(getResources().getColor(color));
			if(size > 0)
				vTxtCover.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
		}else{
			// An empty title blanks the caption rather than leaving the previous text in place.
			vTxtCover.setText("");
		}
	}
	
	private ImageLoadingListener eventImageListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			int sw = DeviceUtils.getInstance(getContext()).getScreenWidthPixels();
			int w = loadedImage.getWidth();
			//计算高度
			int h = (loadedImage.getHeight()*sw)/w;
			// The cast expects RelativeLayout params; when the view has no params, full-width,
			// wrap-height params are created and then given the computed height.
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
			if(p == null){
				p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			p.height = h;
			view.setLayoutParams(p);
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
	
	
	private OnClickListener eventOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if(obj instanceof ProductDetailItem){
				ProductDetailItem tmp = (ProductDetailItem)obj;
				ProtocolUtil.jumpOperate(getContext(),tmp.getLinkUrl(), null, 21);
			}else if(obj instanceof TaProductEntity){
				TaProductEntity tmp = (TaProductEntity)obj;
				ProtocolUtil.jumpOperate(getContext(),tmp.getLinkUrl(), null, 21);
			}
		}
	};
	
	@Override
	public void onDestory() {
		vImg.setImageDrawable(null);
		// setBackground exists only from Jelly Bean on, so older systems use setBackgroundDrawable
		// instead.
		if (AndroidVersionUtils.hasJellyBean()) {
			vTxtCover.setBackground(null);
		}else{
			vTxtCover.setBackgroundDrawable(null);
		}
	}

}
