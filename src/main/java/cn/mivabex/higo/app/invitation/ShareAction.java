/*
 * Starts a share screen for one ShareEntity, which it holds. Each method puts the entity into the
 * intent extras as a Serializable under "shareEntity" and starts WXEntryActivity or
 * WeiBoAuthActivity from the given Context.
 */
package cn.mivabex.higo.app.invitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.mivabex.higo.WeiBoAuthActivity;
import cn.mivabex.higo.app.share.ShareEntity;
import cn.mivabex.higo.wxapi.WXEntryActivity;

public class ShareAction {

	private ShareEntity mEntity;

	public ShareAction(ShareEntity entity) {
		mEntity = entity;
	}

	public void shareToWeixin(Context c, boolean sendToSquare) {
		Intent intentshare = new Intent(c, WXEntryActivity.class);
		Bundle bunlder = new Bundle();
		bunlder.putSerializable("shareEntity", mEntity);
		intentshare.putExtras(bunlder);
		// The extra is named "shareToFrients", but it carries the sendToSquare flag.
		intentshare.putExtra("shareToFrients", sendToSquare);
		intentshare.putExtra("SHARETYPE", 0);
		c.startActivity(intentshare);
	}

	public void shareToWeibo(Context c) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("share", true);
		bundle.putSerializable("shareEntity", mEntity);
		Intent intentshareWeibo = new Intent(c, WeiBoAuthActivity.class);
		intentshareWeibo.putExtras(bundle);
		c.startActivity(intentshareWeibo);
	}

}
