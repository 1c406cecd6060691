/*
 * Builds an album thumbnail cell with a check-mark overlay, as a plain RelativeLayout that
 * inflates its layout in every constructor. setViewsValue picks, by type, which of the two image
 * views is visible and clickable, and tags both with the data object. For an AlbumEntity it also
 * loads the local file and chooses the checked or unchecked drawable from the entity's flag. The
 * one-argument setViewsValue only refreshes the image and the check drawable, leaving listeners
 * and visibility as they were set before.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.impl.IInitListener;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.album.AlbumEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;

/**
 * 可选择的图片
 */
public class UIImageChecked extends RelativeLayout implements IInitListener {
	private ImageView vImg;
	private ImageView vImgChecked;
	private View mView;
	/**
	 * Side length in pixels of the square image; 0 keeps the size from the layout.
	 */
	private int mWidth = 0;
	/**
	 * Margin for the check mark, read only when it is above 0.
	 */
	private int mMargin = 0;
	
	public UIImageChecked(Context context) {
		super(context);
		initFindViews();
	}

	public UIImageChecked(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFindViews();
	}
	
	/**
	 * w and m are stored before initFindViews runs, because that method reads them; the other
	 * constructors leave both at 0.
	 */
	public UIImageChecked(Context context,int w,int m) {
		super(context);
		mWidth = w;
		mMargin = m;
		initFindViews();
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_imagechecked, null);
		vImg = (ImageView) mView.findViewById(R.id.ui_img);
		vImgChecked = (ImageView) mView.findViewById(R.id.ui_img_checked);
		if(mMargin > 0){
			LayoutParams p = (LayoutParams) vImgChecked.getLayoutParams();
			if(p == null){
				p = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			}
			p.setMargins(mMargin, mMargin, mMargin, mMargin);
		}
		if(mWidth > 0){
			// Replaces the image's layout params with a w by w square.
			vImg.setLayoutParams(new LayoutParams(mWidth, mWidth));
		}
		addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public void initViewsValue() {

	}

	@Override
	public void initViewsEvent() {

	}
	
	/**
	 * Type values for setViewsValue; any value other than 1 to 3 is handled like TYPE_DEFAULT.
	 */
	public static final int TYPE_DEFAULT = 0; //无点击
	public static final int TYPE_CLICK = 1; //点击
	public static final int TYPE_CHECKED = 2; //被选中
	public static final int TYPE_CLICK_CHECKED = 3; //点击选中
	

	/**
	 * 设置数据
	 * @param type 样式
	 * @param obj 数据实体
	 * @param click img
	 * @param check img_checked
	 */
	public void setViewsValue(int type,Object obj,OnClickListener click,final OnClickListener check) {
		// Hidden first so that TYPE_CLICK and the default case end with no visible check mark,
		// whatever an earlier bind showed.
		vImgChecked.setVisibility(View.GONE);
		vImg.setTag(obj);
		vImgChecked.setTag(obj);
        switch (type) {
		case TYPE_CLICK:
			vImg.setOnClickListener(click);
			vImgChecked.setOnClickListener(null);
			break;
		case TYPE_CHECKED:
			vImgChecked.setVisibility(View.VISIBLE);
			// Taps on the image are forwarded to check with vImgChecked as the view, so that
			// listener receives the same view and tag whichever part was tapped.
			vImg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					check.onClick(vImgChecked);
				}
			});
			vImgChecked.setOnClickListener(check);
			break;
		case TYPE_CLICK_CHECKED:
			vImgChecked.setVisibility(View.VISIBLE);
			vImg.setOnClickListener(click);
			vImgChecked.setOnClickListener(check);
			break;
		default:
			// Clearing tags and listeners makes the cell inert, though obj can still drive the
			// image load below.
			vImg.setTag(null);
			vImgChecked.setTag(null);
			vImg.setOnClickListener(null);
			vImgChecked.setOnClickListener(null);
			break;
		}
		
        // Runs for every type, including the default; if obj is not an AlbumEntity, the image and
        // check drawable stay as the previous bind left them.
        if(obj instanceof AlbumEntity){
        	AlbumEntity tmp = (AlbumEntity)obj;
        	if(!TextUtils.isEmpty(tmp.getPath())){
        		DisplayImageOptions option = new DisplayImageOptionsUtil().getLocationOptionsRGB565(R.drawable.bg_higo_metro2);
        		// The path is prefixed with the file scheme so the loader reads it from local
        		// storage, using RGB565 options with a placeholder drawable.
        		ImageLoader.getInstance().displayImage("file:///"+tmp.getPath(), vImg,option);
        	}
        	if(tmp.isChecked()){
        		vImgChecked.setBackgroundResource(R.drawable.ic_checked);
        	}else{
        		vImgChecked.setBackgroundResource(R.drawable.ic_unchecked);
        	}
        }
	}
	
	/**
	 * entity must be non-null; unlike the four-argument form, this one uses getOptionsRGB565
	 * rather than the local-options variant.
	 */
	public void setViewsValue(AlbumEntity entity) {
		if(!TextUtils.isEmpty(entity.getPath())){
			ImageLoader.getInstance().displayImage("file:///"+entity.getPath(), vImg, 
					new DisplayImageOptionsUtil().getOptionsRGB565(R.drawable.bg_higo_metro2));
		}
    	if(entity.isChecked()){
    		vImgChecked.setBackgroundResource(R.drawable.ic_checked);
    	}else{
    		vImgChecked.setBackgroundResource(R.drawable.ic_unchecked);
    	}
	}

}
