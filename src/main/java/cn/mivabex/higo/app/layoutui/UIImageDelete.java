/*
 * Builds an image cell with a delete button, inflated in every constructor. When the entity's show
 * type equals ILayoutType.SHOW_TA[1], setViewsValue shows a placeholder album drawable and hides
 * the delete button. Otherwise it loads the entity's local picture and shows the button. Both
 * views are tagged with the entity for the caller's click and delete listeners.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.impl.IInitListener;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.ta.TaProductEntity;

/**
 * 可删除的图片
 */
public class UIImageDelete extends RelativeLayout implements IInitListener {
	private ImageView vImg;
	private ImageView vImgDel;
	private View mView;
	/**
	 * Square side in pixels, set by the three-argument constructor before initFindViews reads it;
	 * 0 skips the resize.
	 */
	private int mWidth = 0;
	private int mMargin = 0;
	
	public UIImageDelete(Context context) {
		super(context);
		initFindViews();
	}

	public UIImageDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFindViews();
	}
	
	public UIImageDelete(Context context,int w,int m) {
		super(context);
		mWidth = w;
		mMargin = m;
		initFindViews();
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_imagedelete, null);
		vImg = (ImageView) mView.findViewById(R.id.ui_img);
		vImgDel = (ImageView) mView.findViewById(R.id.ui_del);
		if(mMargin > 0){
			LayoutParams p = (LayoutParams) vImgDel.getLayoutParams();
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
	 * 设置数据
	 * @param entity 数据实体
	 * @param click img
	 * @param del img_del
	 */
	public void setViewsValue(TaProductEntity entity,OnClickListener click,OnClickListener del,int index) {
		// A null entity changes nothing, so the cell keeps its previous image, tags and listeners.
		if(entity != null){
			// The placeholder case sets the image resource directly and hides the delete button.
			if(ILayoutType.SHOW_TA[1] == entity.getShowType()){
				vImg.setImageResource(R.drawable.bg_album);
				vImgDel.setVisibility(View.GONE);
			}else{
				// An empty list picture skips the load, so the view keeps whatever image it last
				// showed.
				if(!TextUtils.isEmpty(entity.getListpic())){
					ImageLoader.getInstance().displayImage("file:///"+entity.getListpic(), vImg, 
					new DisplayImageOptionsUtil().getOptionsRGB565());
				}
				vImgDel.setVisibility(View.VISIBLE);
			}
			
			// Tags and listeners are set in both branches, so callers can read the entity from
			// whichever view was tapped.
			vImg.setTag(entity);
			vImg.setOnClickListener(click);
			
			vImgDel.setTag(entity);
			vImgDel.setOnClickListener(del);
			
		}
	}

}
