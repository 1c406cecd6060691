/*
 * Shows one endorsement entry: a header with avatar, nickname, time and a tag or delete icon, a
 * square main image, a badge, the remark and a like list. setViewData binds a TaEntity and decides
 * from the stored UID whether the viewer owns the post. For the owner, the header icon slides a
 * delete button in and out, and that button logs an event and asks a new TaData to delete the
 * entry by id. Tapping the main image logs an event and follows the entry's link. Image drawables
 * are released when the view leaves the window.
 */
package cn.mivabex.higo.app.ta.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.AndroidVersionUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.ta.TaData;
import cn.mivabex.higo.app.ta.TaEntity;
import cn.mivabex.higo.app.utils.AnimUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.UILikeList;

import com.tendcloud.tenddata.TCAgent;

import net.tsz.afinal.FinalBitmap;

public class UITaImage extends UILayout{
	
	private RelativeLayout vLayoutTop;
	private ImageView vImgIcon;
	private TextView vTxtName, vTxtTime, vTxtTitle;
	private ImageView vImgTag, vImg, vImgBadge;
	private TextView vTxtDelete;
	private LinearLayout vLayoutDelete;

	private UILikeList vUILikeList;
	private FinalBitmap mFB;
	private String mUId;
	
	public UITaImage(Context context) {
		super(context);
	}

	public UITaImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_taimage, null);
		vLayoutTop = (RelativeLayout)mView.findViewById(R.id.taimage_top);
		vImgIcon = (ImageView)mView.findViewById(R.id.taimage_icon);
		vTxtName = (TextView)mView.findViewById(R.id.taimage_name);
		vTxtTime = (TextView)mView.findViewById(R.id.taimage_time);
		vImgTag = (ImageView)mView.findViewById(R.id.taimage_tag);
		vTxtDelete = (TextView)mView.findViewById(R.id.taimage_delete);
		vLayoutDelete = (LinearLayout)mView.findViewById(R.id.taimage_delete_layout);
		vImg = (ImageView)mView.findViewById(R.id.taimage_img);
		vImgBadge = (ImageView)mView.findViewById(R.id.taimage_badge);
		vTxtTitle = (TextView)mView.findViewById(R.id.taimage_title);
		vUILikeList = (UILikeList)mView.findViewById(R.id.taimage_likelist);
		
		addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// FinalBitmap loads the tag and main images, while ImageLoader handles the avatar and
		// badge.
		mFB = FinalBitmap.create(getContext());
		
		// square image: height equals screen width
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)vImg.getLayoutParams();
		params.height = DeviceUtils.getInstance(getContext()).getScreenWidthPixels();
		
		vImg.setLayoutParams(params);
	}

	@Override
	public void setViewData(LayoutEntity data, int position) {
		if (data != null && data instanceof TaEntity) {
			TaEntity tmp = (TaEntity)data;
			// A null UID becomes "", so the equals check below needs no null test.
			mUId = HiGoSharePerference.getInstance().getUID() == null ? "" : HiGoSharePerference.getInstance().getUID();
			if (TextUtils.isEmpty(tmp.getUserHeadIcon()))
				vImgIcon.setImageResource(R.drawable.bg_headicon_girl);
			else
				ImageLoader.getInstance().displayImage(tmp.getUserHeadIcon(),
						vImgIcon, new DisplayImageOptionsUtil().getCircleImage());
			vTxtName.setText(tmp.getUserNickName());
			vTxtTime.setText(tmp.getCreateTime());
			
			// Each bind stops any running delete animation and hides the delete button, so every
			// bound entry starts collapsed.
			vLayoutDelete.clearAnimation();
			vTxtDelete.setVisibility(View.GONE);
			// The owner test compares UID strings, turning the entry's user id into text first; a
			// UID of "123" matches a user id of 123.
			if (mUId.equals(tmp.getUserId() + "")) {
				vImgTag.setImageResource(R.drawable.selector_ta_delete);
				vImgTag.setTag(tmp);
				vImgTag.setOnClickListener(eventShowDeleteBtn);
			} else {
				// The old icon is cleared before an optional tag image loads, and the tag and
				// listener are removed so a non-owner's icon does nothing when tapped.
				vImgTag.setImageResource(0);
				if (!TextUtils.isEmpty(tmp.getEndorTagImgUrl()))
					mFB.display(vImgTag, tmp.getEndorTagImgUrl());
				vImgTag.setTag(null);
				vImgTag.setOnClickListener(null);
			}
			if (TextUtils.isEmpty(tmp.getPreImgPath()))
				vImg.setImageResource(R.drawable.bg_higo_big);
			else
				mFB.displayRes(vImg, tmp.getPreImgPath(), R.drawable.bg_higo_big,
					R.drawable.bg_higo_big);
			
			if (TextUtils.isEmpty(tmp.getBadgeImgUrl()))
				vImgBadge.setImageDrawable(null);
			else
				ImageLoader.getInstance()
					.displayImage(tmp.getBadgeImgUrl(), vImgBadge,
						new DisplayImageOptionsUtil().getOptionsRGB565());
			// Six leading spaces indent the first line of the remark.
			vTxtTitle.setText("      " + tmp.getRemark());
			vUILikeList.setViewsValue(tmp);
			vTxtDelete.setTag(tmp);
			vTxtDelete.setOnClickListener(eventDeleteClick);
			vTxtDelete.setVisibility(View.GONE);
			vImg.setTag(tmp);
			vImg.setOnClickListener(eventImgClick);
		}
	}
	
	/**
	 * Treats each Html image source as a drawable resource id, so a non-numeric source throws
	 * NumberFormatException; bounds are set to the drawable's own size so it renders unscaled.
	 */
	private Html.ImageGetter eventImageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable d = getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	@Override
	public void setFrom(int from) {
	}

	@Override
	public void refreshUI(String action, int what, Object obj) {
	}

	@Override
	public void onDestory() {
	}

	/**
	 * obj = TaEntity
	 */
	private OnClickListener eventImgClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// With no network connection the tap only shows a toast.
			if(!NetworkUtils.isNetworkConnected(getContext())){
			    ToastUtils.showToast(R.string.net_exception);
			    return;
			}
			Object obj = v.getTag();
			if (obj instanceof TaEntity) {
				TaEntity tmp = (TaEntity)obj;
				// Refer code 210 picks which analytics event is logged; both carry the endorsement
				// id, and both then open the entry's link URL with code 38.
				if (210 == tmp.getReferCode()) {
					// 2.0.0+我TAB_我的代言_代言的商品，点击进入详情的PVUV
					TCAgent.onEvent(getContext(), "2.0.0+我TAB_我的代言_代言的商品，点击进入详情的PVUV", null,
							HiGoStatistics.getMap(new String[][]{
									HiGoStatistics.addKey("ID", tmp.getEid()+"")
									}));
								
				} else {
					// 2.0.0+代言TAB_代言列表页面，点击代言内容进入的PVUV
					// 并带对应代言内容ID
					TCAgent.onEvent(getContext(), "2.0.0+代言TAB_代言列表页面，点击代言内容进入的PVUV，并带对应代言内容ID", null, 
							HiGoStatistics.getMap(new String[][]{
									HiGoStatistics.addKey("ID", tmp.getEid()+"")
									}));
				}
				ProtocolUtil.jumpOperate(getContext(), tmp.getLinkURL(), null,
					38);
			}
		}
	};
	
	private OnClickListener eventShowDeleteBtn = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hands the delete layout, the delete text, the tag icon and two icon drawables to
			// AnimUtils.animRightInOut, which runs the show or hide of the delete button.
			AnimUtils.animRightInOut(getContext(), vLayoutDelete,
					vTxtDelete, vImgTag, R.drawable.ic_ta_delete_p,
					R.drawable.selector_ta_delete);
		}
	};
	
	/**
	 * obj = TaEntity
	 */
	private OnClickListener eventDeleteClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!NetworkUtils.isNetworkConnected(getContext())){
			    ToastUtils.showToast(R.string.net_exception);
			    return;
			}
			// The animation is cleared before the request so the delete layout stops moving.
			vLayoutDelete.clearAnimation();
			Object obj = v.getTag();
			if (obj instanceof TaEntity) {
				TaEntity tmp = (TaEntity)obj;
				// 2.0.0+代言TAB_代言列表页面，自己的代言内容点击删除按钮的PVUV
				TCAgent.onEvent(getContext(), "2.0.0+代言TAB_代言列表页面，自己的代言内容点击删除按钮的PVUV", null, 
						HiGoStatistics.getMap(new String[][]{
								HiGoStatistics.addKey("ID", tmp.getEid()+"")
								}));
				
				// Built with a null listener and intent, so no result comes back to this view
				// through TaData's listener interface; the delete request is only started here.
				TaData mData = new TaData(getContext(), null, null);
				mData.runDeleteEndors(tmp.getEid());
			}
		}
	};

	@Override
	public void refreshTheme(String action) {
		
	}

	/**
	 * Drops the image and background drawables once detached so the view holds no bitmaps;
	 * setBackground exists only from Jelly Bean on, so older devices use setBackgroundDrawable.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		vImgIcon.setImageDrawable(null);
		vImg.setImageDrawable(null);
		if (AndroidVersionUtils.hasJellyBean()) {
			vImgIcon.setBackground(null);
			vImg.setBackground(null);
		} else {
			vImgIcon.setBackgroundDrawable(null);
			vImg.setBackgroundDrawable(null);
		}
	}
	
}
