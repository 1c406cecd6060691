/*
 * Shows one banner image for a ProductMetroEntity with a countdown view, and opens the entity's
 * link when the image is tapped. initFindViews inflates layout_bannerimage, sets the countdown to
 * view type 1 and creates the FinalBitmap loader that setViewData uses. setViewData loads the
 * image, stores the entity as the image's tag and binds the countdown. The click handler reads
 * that tag back, navigates through ProtocolUtil and records an analytics event, and
 * onDetachedFromWindow clears the image's drawables.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.view.UICountDownView;

import com.tendcloud.tenddata.TCAgent;

import net.tsz.afinal.FinalBitmap;

public class UIBannerImage extends UILayout {
	
	private ImageView vImg;
	private FinalBitmap mFB;
	private UICountDownView mCountDownView;
	
	public UIBannerImage(Context context) {
		super(context);
	}

	public UIBannerImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bannerimage, null);
		vImg = (ImageView) mView.findViewById(R.id.bannerimage_img);
		mCountDownView = (UICountDownView) mView.findViewById(R.id.ui_countdown);
		mCountDownView.setViewType(1);
		// -1, -1 makes the view match the parent in both directions.
		addView(mView, -1, -1);
		// The loader is created here, so setViewData must not run before initFindViews.
		mFB = FinalBitmap.create(getContext());
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		if (entity != null && entity instanceof ProductMetroEntity) {
			ProductMetroEntity tmp = (ProductMetroEntity) entity;
		    mFB.displayRes(vImg, tmp.getImg(), R.drawable.bg_higo_banner, R.drawable.bg_higo_banner);
			// The tag carries the entity to eventOnClick, which ignores taps whose tag is not a
			// ProductMetroEntity.
			vImg.setTag(tmp);
			vImg.setOnClickListener(eventOnClick);
			// 倒计时View
			mCountDownView.setVisibility(View.VISIBLE);
			// The countdown is made visible on every bind, and nothing in this class hides it
			// again.
			mCountDownView.setViewData(tmp);
		}
	}

	@Override
	public void setFrom(int from) {
	}

	@Override
	public void refreshTheme(String requestFrom) {
	}

	@Override
	public void onDestory() {
		// Only the root reference is dropped; vImg, the loader and the countdown view are kept.
		mView = null;
	}
	
	private OnClickListener eventOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Object object = v.getTag();
			if (object instanceof ProductMetroEntity) {
				ProductMetroEntity e = (ProductMetroEntity) object;
				// Navigates using the entity's link URL and origin, with null for the third
				// argument.
				ProtocolUtil.jumpOperate(getContext(), e.getLinkurl(), null , e.getFromWhere());
				
				// Records an event whose map has a single key paired with the entity's pid.
				TCAgent.onEvent(
						getContext(),
						"\u4e3b\u754c\u9762\uff08\u9891\u9053\u5217\u8868\uff09",
						"\u70b9\u51fb",
						HiGoStatistics.getMap(new String[][] { HiGoStatistics
								.addKey(
										"Banner\u6a21\u7248",
										e.getPid()) }));
			}
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears both the image and the background when the view leaves the window.
		vImg.setImageDrawable(null);
		// View.setBackground exists only from Jelly Bean on, so older versions fall back to
		// setBackgroundDrawable.
		if(AndroidVersionUtils.hasJellyBean()){
			vImg.setBackground(null);
		}else{
			vImg.setBackgroundDrawable(null);
		}
		
	}

	@Override
	public void refreshUI(String from, int type, Object object) {
	}
}
