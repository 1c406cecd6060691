/*
 * Fills a share card from a TaEntity and tells the caller when every image on it has finished
 * loading. Share types 2 and 3 use the first layout, and type 3 also adds up to three article
 * images. Each view whose picture must be fetched is queued in mImageViews, and setViewsValue
 * starts all of those loads. Each load outcome, or a view with no usable URL, drains the queue
 * through removeImage. The listener is called once the queue is empty, so a caller can capture
 * getShareView at that point.
 */
package cn.mivabex.higo.app.ta.ui;

import android.content.Context;
import android.graphics.Bitmap;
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
import cn.evnofen.framework.imageloader.core.assist.FailReason;
import cn.evnofen.framework.imageloader.core.listener.ImageLoadingListener;
import cn.evnofen.framework.impl.IActivityListener;
import cn.evnofen.framework.ui.UILayout;
import cn.evnofen.framework.utils.ImageUtils;
import cn.evnofen.framework.utils.ViewUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.ta.TaEntity;
import cn.mivabex.higo.app.ta.TaImageEntity;
import cn.mivabex.higo.app.ta.TaProductEntity;

import com.google.zxing.WriterException;

import java.util.LinkedList;
import java.util.List;

/**
 * Share card with two layouts. It loads the URL stored in each queued ImageView's tag and reports
 * "cn.mivabex.KEY_SHAREVIEW" to the listener once no queued image is left.
 */
public class UITaShareView extends UILayout {
	private RelativeLayout vLayout1; // 或经理第一场景
	private ImageView vImgIcon; // 头像
	private TextView vTxtName; // 姓名
	private TextView vTxtTitle; // 标题
	private ImageView vImgPic; // 预览图
	private RelativeLayout vLayoutImages; // 文章大图ImageView容器
	private TextView vTxtContent; // 文章描述
	private RelativeLayout vLayout2; // 经理第二场景
	private ImageView vImgPic0; // 整体预览图
	private ImageView vImgBadge2; // 跟单经理标识
	private ImageView vImgIcon2; // 头像
	private TextView vTxtName2; // 姓名
	private LinearLayout vLayoutImages2; // 文章大图ImageView容器
	private TextView vTxtContent2; // 文章描述
	private ImageView vImgQRCode; // 二维码图
	
	/**
	 * Views whose images are still pending. It is created lazily and cleared at the start of each
	 * setViewsValue call, then drained by removeImage.
	 */
	private List<ImageView> mImageViews;
	/**
	 * Receives the completion notice. It is replaced on every setViewsValue call and may be null,
	 * in which case completion passes silently.
	 */
	private IActivityListener mListener;
	
	public UITaShareView(Context context) {
		super(context);
	}

	public UITaShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initFindViews() {
		// Inflated without a parent, so the layout root's own params are dropped and addView below
		// sizes it: full width, with height wrapping the content.
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_tashareview, null);
		vLayout1 = (RelativeLayout) mView.findViewById(R.id.shareview_layout1);
		vImgIcon = (ImageView) mView.findViewById(R.id.shareview_icon);
		vTxtName = (TextView) mView.findViewById(R.id.shareview_name);
		vTxtTitle = (TextView) mView.findViewById(R.id.shareview_title);
		vImgPic = (ImageView) mView.findViewById(R.id.shareview_pic);
		vLayoutImages = (RelativeLayout) mView.findViewById(R.id.shareview_images);
		vTxtContent = (TextView) mView.findViewById(R.id.shareview_content);
		vLayout2 = (RelativeLayout) mView.findViewById(R.id.shareview_layout2);
		vImgPic0 = (ImageView) mView.findViewById(R.id.shareview_pic0);
		vImgBadge2 = (ImageView) mView.findViewById(R.id.shareview_badge2);
		vImgIcon2 = (ImageView) mView.findViewById(R.id.shareview_icon2);
		vTxtName2 = (TextView) mView.findViewById(R.id.shareview_name2);
		vLayoutImages2 = (LinearLayout) mView.findViewById(R.id.shareview_images2);
		vTxtContent2 = (TextView) mView.findViewById(R.id.shareview_content2);
		vImgQRCode = (ImageView) mView.findViewById(R.id.shareview_qrcode);
		addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void setViewData(LayoutEntity data, int pos) {
		
	}

	@Override
	public void refreshTheme(String action) {
		
	}
	@Override
	public void refreshUI(String action, int what, Object obj) {
		
	}

	/**
	 * A null entity returns before the listener is stored or called. For a share type other than
	 * 1, 2 or 3, nothing is queued and no layout changes, so the listener is never called.
	 */
	public void setViewsValue(TaEntity entity, IActivityListener listener) {
		if (entity == null) {
			return;
		}
		if(mImageViews == null){
			mImageViews = new LinkedList<ImageView>();
		}
		// Starts a fresh queue so only images bound by this call count toward completion.
		mImageViews.clear();
		mListener = listener;
		// Type 1 uses no card images, so completion is reported at once and the views keep what
		// they showed before.
		if (1 == entity.getShareType()) {
			if (mListener != null)
				mListener.onUIRefresh("cn.mivabex.KEY_SHAREVIEW", 0,
						null);
			return;
		} else if (2 == entity.getShareType()) {
			vLayout1.setVisibility(View.VISIBLE);
			vLayout2.setVisibility(View.GONE);
			vLayoutImages.setVisibility(View.GONE);
			// The placeholder stays if the head icon fails to load; the URL goes in the tag for
			// the load loop below.
			vImgIcon.setImageResource(R.drawable.bg_headicon_girl);
			vImgIcon.setTag(entity.getUserHeadIcon());
			mImageViews.add(vImgIcon);
			vTxtName.setText(entity.getUserNickName());
			// Only the first product's title is shown. A missing or empty list clears the title so
			// text from an earlier binding does not linger.
			if(entity.getProductList() != null && entity.getProductList().size() > 0){
				TaProductEntity pro = entity.getProductList().get(0);
				vTxtTitle.setText(pro.getTitle());
			}else{
				vTxtTitle.setText("");
			}
			// The preview is queued only when it has a path; otherwise vImgPic keeps whatever it
			// showed before.
			if (!TextUtils.isEmpty(entity.getPreImgPath())) {
				vImgPic.setTag(entity.getPreImgPath());
				mImageViews.add(vImgPic);
			}
			if(!TextUtils.isEmpty(entity.getH5pushURL())){
				try {
					// The QR code is generated in memory at size 500, so it needs no load and is
					// not queued. On an encoding failure the trace is printed and the previous QR
					// image stays.
					vImgQRCode.setImageBitmap(ImageUtils.createQRCode(entity.getH5pushURL(), 500));
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}
		} else if (3 == entity.getShareType()) {
			vLayout1.setVisibility(View.VISIBLE);
			vLayout2.setVisibility(View.GONE);
			vLayoutImages.setVisibility(View.VISIBLE);
			// Article images from an earlier binding are removed before the new ones are added.
			vLayoutImages.removeAllViews();
			vImgIcon.setImageResource(R.drawable.bg_headicon_girl);
			vImgIcon.setTag(entity.getUserHeadIcon());
			mImageViews.add(vImgIcon);
			vTxtName.setText(entity.getUserNickName());
			if(entity.getProductList() != null && entity.getProductList().size() > 0){
				TaProductEntity pro = entity.getProductList().get(0);
				vTxtTitle.setText(pro.getTitle());
			}else{
				vTxtTitle.setText("");
			}
			if (!TextUtils.isEmpty(entity.getPreImgPath())) {
				vImgPic.setTag(entity.getPreImgPath());
				mImageViews.add(vImgPic);
			}
			if (entity.getImglist() != null && entity.getImglist().size() > 0) {
				// The remark is set only when there are article images; the leading spaces indent
				// its first line.
				vTxtContent.setText("      " + entity.getRemark());
				int w = this.getResources().getDimensionPixelSize(
						R.dimen.dp_360); // 文章大图固定宽度360dp
				int m = this.getResources().getDimensionPixelSize(R.dimen.dp_12); // 文章大图间隔12dp
				int count = entity.getImglist().size();
				for (int i = 0; i < count; i++) {
					// Indices 0, 1 and 2 pass, so at most three images are added. With five in the
					// list, two are skipped and never queued.
					if (i > 2) {// 只显示3幅大图
						break;
					}
					TaImageEntity image = entity.getImglist().get(i);
					ImageView imageView = new ImageView(getContext());
					imageView.setTag(image.getImgPath());
					mImageViews.add(imageView);
					// Each image's params are built from the fixed width w, its own reported width
					// and height, and the spacing m.
					LinearLayout.LayoutParams params = ViewUtils
							.getLinearLayoutParams(getContext(), w,
									image.getWidth(), image.getHeight(), 0, m,
									0, 0);
					vLayoutImages.addView(imageView, params);
				}
			}
			if(!TextUtils.isEmpty(entity.getH5pushURL())){
				try {
					vImgQRCode.setImageBitmap(ImageUtils.createQRCode(entity.getH5pushURL(), 500));
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}
		}
		if (mImageViews.size() > 0) {
			// Walks backward because removeImage can shrink the list during the loop, either at
			// once for a non-String tag or from a load callback fired before displayImage returns.
			// Going from the end keeps the indices still to visit valid.
			for (int i = mImageViews.size() - 1; i >= 0; i--) {
				ImageView imageView = mImageViews.get(i);
				Object tag = imageView.getTag();
				if(tag instanceof String){
					// Head icons use the circular options; every other image uses RGB888 options
					// with bg_higo_big as placeholder.
					if(imageView == vImgIcon || imageView == vImgIcon2){//头像
						ImageLoader.getInstance().displayImage((String)tag, imageView, new DisplayImageOptionsUtil().getCircleImage(), eventImageListener);
					}else{
						ImageLoader.getInstance().displayImage((String)tag, imageView, new DisplayImageOptionsUtil().getOptionsRGB888(R.drawable.bg_higo_big), eventImageListener);
					}
				}else{
					removeImage(imageView);
				}
			}
		}
	}

	/**
	 * Every outcome except start counts as done, so a failed or cancelled image still lets
	 * completion fire instead of stalling the share.
	 */
	private ImageLoadingListener eventImageListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String uri, View view) {
			
		}
		@Override
		public void onLoadingFailed(String uri, View view, FailReason failReason) {
			removeImage(view);
		}
		@Override
		public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
			removeImage(view);
		}
		@Override
		public void onLoadingCancelled(String uri, View view) {
			removeImage(view);
		}
	};
	/**
	 * Returns true when the queue is now empty and the listener has been told. A view already gone
	 * leaves the list unchanged, but the empty check still runs.
	 */
	private boolean removeImage(View view){
		if(mImageViews.contains(view)){
			mImageViews.remove(view);
		}
		if(mImageViews.size() == 0){
			if (mListener != null)
				mListener.onUIRefresh("cn.mivabex.KEY_SHAREVIEW", 0,
						null);
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the inflated card, or null after onDestory.
	 */
	public View getShareView() {
		return mView;
	}

	@Override
	public void setFrom(int from) {
	}

	@Override
	public void onDestory() {
		vImgIcon.setImageDrawable(null);
		vImgPic.setImageDrawable(null);
		vLayoutImages.removeAllViews();
		vImgPic0.setImageDrawable(null);
		vImgBadge2.setImageDrawable(null);
		vImgIcon2.setImageDrawable(null);
		vImgQRCode.setImageDrawable(null);
		// After this getShareView returns null, while the view fields still hold the inflated
		// views.
		mView = null;
	}

	/**
	 * Treats each img source in HTML as a numeric drawable resource id; a non-numeric source makes
	 * Integer.parseInt throw NumberFormatException. Bounds are set to the intrinsic size so Html
	 * can lay the drawable out.
	 */
	private Html.ImageGetter eventImageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			// 根据id从资源文件中获取图片对象
			Drawable d = getResources().getDrawable(id);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

}
