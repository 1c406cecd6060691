/*
 * Renders a list row of up to two product tiles side by side, fed by a ProductListEntity through
 * setViewData. initFindViews must run first: it inflates the layout, caches the child views in
 * fields and creates the FinalBitmap loader that draws each tile image. setViewData shows or hides
 * the section bar, loads the first one or two ProductMetroEntity items into the tiles and stores
 * each item as its tile's tag. The shared click listener reads that tag to open the item's link
 * and log an analytics event. Detaching and onDestory drop image and background drawables from the
 * tiles.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.DisplayImageOptions;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ProductListEntity;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.view.UIListBar;

import com.tendcloud.tenddata.TCAgent;

import net.tsz.afinal.FinalBitmap;

public class UIDoubleImage extends UILayout {
	
	private RelativeLayout vLayout1, vLayout2;
	private ImageView vImg1, vImg2;
	private TextView vTxtCover1, vTxtCover2, vTxtImgDiscount1, vTxtImgDiscount2;
	private TextView vTxtTitle1, vTxtTitle2;
	private TextView vTxtRmbPrice1, vTxtRmbPrice2;
	private TextView vTxtListPrice1, vTxtListPrice2;
	private TextView vTxtListPriceDelete1, vTxtListPriceDelete2;
	private TextView vTxtDiscount1, vTxtDiscount2;
	private UIListBar vUIListBar;
	
	private DisplayImageOptions displayUtil;
	private FinalBitmap fb;

	public UIDoubleImage(Context context, ViewGroup parent) {
		super(context, parent);
	}
	
	public UIDoubleImage(Context context, AttributeSet set) {
		super(context, set);
	}

	@Override
	public void initFindViews() {
		// Inflated with a null parent, so the root keeps no layout params from XML; addView below
		// supplies MATCH_PARENT width and WRAP_CONTENT height instead.
		mView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_doubleimage, null);
		vUIListBar = (UIListBar) mView.findViewById(R.id.ui_listbar);
		vLayout1 = (RelativeLayout)mView.findViewById(R.id.doubleimage_layout1);
		vImg1 = (ImageView)mView.findViewById(R.id.doubleimage_img1);
		vTxtCover1 = (TextView)mView.findViewById(R.id.doubleimage_img_cover1);
		vTxtImgDiscount1 = (TextView)mView.findViewById(R.id.doubleimage_img_discount1);
		vTxtTitle1 = (TextView)mView.findViewById(R.id.doubleimage_title1);
		vTxtRmbPrice1 = (TextView)mView.findViewById(R.id.doubleimage_price1);
		vTxtListPrice1 = (TextView)mView.findViewById(R.id.doubleimage_list_price1);
		vTxtListPriceDelete1 = (TextView)mView.findViewById(R.id.doubleimage_list_price_delete1);
		vTxtDiscount1 = (TextView)mView.findViewById(R.id.doubleimage_discount1);
		
		vLayout2 = (RelativeLayout)mView.findViewById(R.id.doubleimage_layout2);
		vImg2 = (ImageView)mView.findViewById(R.id.doubleimage_img2);
		vTxtCover2 = (TextView)mView.findViewById(R.id.doubleimage_img_cover2);
		vTxtImgDiscount2 = (TextView)mView.findViewById(R.id.doubleimage_img_discount2);
		vTxtTitle2 = (TextView)mView.findViewById(R.id.doubleimage_title2);
		vTxtRmbPrice2 = (TextView)mView.findViewById(R.id.doubleimage_price2);
		vTxtListPrice2 = (TextView)mView.findViewById(R.id.doubleimage_list_price2);
		vTxtListPriceDelete2 = (TextView)mView.findViewById(R.id.doubleimage_list_price_delete2);
		vTxtDiscount2 = (TextView)mView.findViewById(R.id.doubleimage_discount2);
		
		displayUtil = new DisplayImageOptionsUtil().setLoadingImageDisplayer(R.drawable.bg_higo_double);
		addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// bg_higo_double is configured as the loading image, so each tile shows that drawable
		// until its URL has been loaded.
		fb = FinalBitmap.create(getContext());
		fb.configLoadingImage(R.drawable.bg_higo_double);
	}

	@Override
	public void setViewData(LayoutEntity layouttitle, int position) {
		// Anything other than a ProductListEntity, null included, leaves every view as it was, so
		// a reused row keeps its previous content.
		if(layouttitle != null && layouttitle instanceof ProductListEntity) {
			ProductListEntity tmpEntity = (ProductListEntity) layouttitle;
			// The boolean from setViewValue decides visibility: true shows the bar, false hides it
			// with GONE so it takes no height.
			if(vUIListBar.setViewValue(tmpEntity.getSectionPic(), tmpEntity.getStxt(), tmpEntity.getSdate(), position)){
				vUIListBar.setVisibility(View.VISIBLE);
			} else {
				vUIListBar.setVisibility(View.GONE);
			}
			// A null or empty list leaves both tiles untouched, old images and tags included.
			if(tmpEntity.getList() != null && tmpEntity.getList().size() > 0) {
				// Items are cast without a check, so indexes 0 and 1 must hold ProductMetroEntity
				// objects.
				ProductMetroEntity tmp1 = (ProductMetroEntity)tmpEntity.getList().get(0);
				fb.display(vImg1, tmp1.getImg());
				vLayout1.setTag(tmp1);
				vLayout1.setOnClickListener(eventOnClick);
				if(tmpEntity.getList().size() > 1) {
					// A reused row that last had one item has its second tile INVISIBLE; it is
					// brought back here.
					if(vLayout2.getVisibility() != View.VISIBLE)
					vLayout2.setVisibility(View.VISIBLE);
					ProductMetroEntity tmp2 = (ProductMetroEntity)tmpEntity.getList().get(1);
					fb.display(vImg2, tmp2.getImg());
					vLayout2.setTag(tmp2);
					vLayout2.setOnClickListener(eventOnClick);
				} else {
					// With exactly one item the second tile becomes INVISIBLE rather than GONE, so
					// it still takes its space in the layout.
					if(View.INVISIBLE != vLayout2.getVisibility())
					vLayout2.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void setFrom(int from) {
	}

	@Override
	public void refreshTheme(String key) {
	}

	@Override
	public void refreshUI(String dataName, int userId, Object obj) {
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Dropping the drawables releases the views' references to loaded bitmaps once the row
		// leaves the window.
		vImg1.setImageDrawable(null);
		vImg2.setImageDrawable(null);
		// setBackground exists from API 16 (Jelly Bean); the else branch uses
		// setBackgroundDrawable for earlier versions, with the same effect.
		if (AndroidVersionUtils.hasJellyBean()) {
			vImg1.setBackground(null);
			vImg2.setBackground(null);
			vTxtCover1.setBackground(null);
			vTxtCover2.setBackground(null);
			vTxtImgDiscount1.setBackground(null);
			vTxtImgDiscount2.setBackground(null);
		} else {
			vImg1.setBackgroundDrawable(null);
			vImg2.setBackgroundDrawable(null);
			vTxtCover1.setBackgroundDrawable(null);
			vTxtCover2.setBackgroundDrawable(null);
			vTxtImgDiscount1.setBackgroundDrawable(null);
			vTxtImgDiscount2.setBackgroundDrawable(null);
		}
	}
	
	@Override
	public void onDestory() {
		// Same clearing as on detach, then the bar reference is dropped; setViewData dereferences
		// vUIListBar, so it must not run after this.
		vImg1.setImageDrawable(null);
		vImg2.setImageDrawable(null);
		if (AndroidVersionUtils.hasJellyBean()) {
			vImg1.setBackground(null);
			vImg2.setBackground(null);
			vTxtCover1.setBackground(null);
			vTxtCover2.setBackground(null);
			vTxtImgDiscount1.setBackground(null);
			vTxtImgDiscount2.setBackground(null);
		} else {
			vImg1.setBackgroundDrawable(null);
			vImg2.setBackgroundDrawable(null);
			vTxtCover1.setBackgroundDrawable(null);
			vTxtCover2.setBackgroundDrawable(null);
			vTxtImgDiscount1.setBackgroundDrawable(null);
			vTxtImgDiscount2.setBackgroundDrawable(null);
		}
		vUIListBar = null;
	}
	
	/**
	 * One listener serves both tiles and tells them apart only by the ProductMetroEntity in each
	 * tile's tag; clicks on a view with any other tag do nothing.
	 */
	private View.OnClickListener eventOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if(obj instanceof ProductMetroEntity){
				ProductMetroEntity entity = (ProductMetroEntity)obj;
				// Navigation goes through ProtocolUtil with the item's link and source value, then
				// an analytics event records the item's pid under fixed labels.
				ProtocolUtil.jumpOperate(UIDoubleImage.this.getContext(), entity.getLinkurl(), null, entity.getFromWhere());
				TCAgent.onEvent(UIDoubleImage.this.getContext(), "主界面（频道列表）", "点击", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("双图模版", entity.getPid())}));
			}
		}
	};

}
