/*
 * A concrete share sheet that registers itself as its own item listener and turns each tagged tap
 * into an action. WEIBO starts an authorization activity carrying the entity. The two WEIXIN items
 * start a prepared WXEntryActivity intent with a flag, COPY puts the share URL on the clipboard,
 * and REPORT shows a toast. initShare must be called before any tap, because the entity and the
 * intent it builds are both used there. After the action, an optional OnShareViewClickListener
 * receives the tag.
 */
package cn.mivabex.higo.app.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.mivabex.higo.R;
import cn.mivabex.higo.WeiBoAuthActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.authApp.WeiBoAuthCenter;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.wxapi.WXEntryActivity;

public class ShareView extends AbsShareView implements IShareViewListener{

	private Context mContext;
	private int mShareType;
	private ShareEntity shareEntity;
	private Intent intent;
	private OnShareViewClickListener mListener;

	public ShareView(Context context,View view) {
		super(context,view);
		this.mContext=context;
		// Registration happens after super returns, so the sheet is already showing. Taps arrive
		// later, when the listener is in place.
		regiestShareListener(this);
	}

	/**
	 * Builds one intent that both WEIXIN branches reuse; extras added in those branches stay on it
	 * and overwrite earlier values under the same key.
	 */
	public void initShare(ShareEntity shareEntity){
		this.shareEntity=shareEntity;
		this.intent=new Intent(mContext,WXEntryActivity.class);
		Bundle bunlder=new Bundle();
		bunlder.putSerializable("shareEntity", shareEntity);
		intent.putExtras(bunlder);
	}

	public void initShare(ShareEntity shareEntity, OnShareViewClickListener l){
		this.shareEntity=shareEntity;
		this.intent=new Intent(mContext,WXEntryActivity.class);
		Bundle bunlder=new Bundle();
		bunlder.putSerializable("shareEntity", shareEntity);
		intent.putExtras(bunlder);
		mListener = l;
	}


	public void setShareType(int shareType){
		mShareType=shareType;
	}

	/**
	 * Results are forwarded to the auth center only while its session is not valid.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(!WeiBoAuthCenter.getInstance(mContext).isSessionValid()){
			WeiBoAuthCenter.getInstance(mContext).onAcitvityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onTouchItemListener(View v) {
		// For share type 1 the title becomes the prefix string plus content2, cut to 100
		// characters. A 150-character content2 keeps its first 100 characters followed by "...".
		// The entity is changed in place, so later taps see the rewritten title and the empty
		// content.
		if((Integer)v.getTag()==AbsShareView.WEIBO){
			if(1 == shareEntity.getShareType()) {
				StringBuffer sb = new StringBuffer(mContext.getString(R.string.ta_supperstar));
				if(shareEntity.getShareContent2().length() > 100) {
					sb.append(shareEntity.getShareContent2().substring(0, 100)).append("...");
				} else {
					sb.append(shareEntity.getShareContent2());
				}
				shareEntity.setShareContent("");
				shareEntity.setSharetitle(sb.toString());
			}
			Bundle bundle=new Bundle();
			bundle.putBoolean("share", true);
			bundle.putSerializable("shareEntity", shareEntity);
			Intent intent=new Intent(mContext,WeiBoAuthActivity.class);
			intent.putExtras(bundle);

			mContext.startActivity(intent);
		}else if ((Integer)v.getTag()==AbsShareView.WEIXIN_FRIENT) {
			HiGoSharePerference.getInstance().setWxLogin(false);
			intent.putExtra("shareToFrients", false);
			mContext.startActivity(intent);

		} else if((Integer)v.getTag()==AbsShareView.WEIXIN_QUAN){
			// For share type 1 the content is replaced by the title, and the image by shareimg2
			// when that is not empty.
			if(1 == shareEntity.getShareType()) {
				shareEntity.setShareContent(shareEntity.getSharetitle());
				if(!TextUtils.isEmpty(shareEntity.getShareimg2())) {
					shareEntity.setShareimg(shareEntity.getShareimg2());
				}
			}
			HiGoSharePerference.getInstance().setWxLogin(false);
			intent.putExtra("shareToFrients", true);
			// mShareType is 0 unless setShareType was called.
			intent.putExtra("SHARETYPE", mShareType);
			mContext.startActivity(intent);
		} else if((Integer)v.getTag()==AbsShareView.COPY){
			ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(shareEntity == null ? "" : shareEntity.getShareurl());
			ToastUtils.showToast(R.string.copy_link_success).keepShowTime();
		}else if((Integer)v.getTag()==AbsShareView.REPORT){
			ToastUtils.showToast(R.string.report_success).keepShowTime();
		}

		// Runs after the matching action, for any tag that is an Integer.
		if(null != mListener && null != v && v.getTag() instanceof Integer) {
			mListener.onShareViewClick((Integer) v.getTag());
		}
	}

	public void onDestoryView() {
		dismiss();
		unRegiestShareListener();
	}

	public interface OnShareViewClickListener {
		void onShareViewClick(int shareType);
	}
}
