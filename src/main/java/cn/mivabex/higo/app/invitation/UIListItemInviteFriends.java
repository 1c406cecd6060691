/*
 * Draws one invited-friend row. initFindViews inflates the row layout and adds it at a fixed
 * height. setViewData copies the friend's name, status and coupon price into the three text views.
 */
package cn.mivabex.higo.app.invitation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;

public class UIListItemInviteFriends extends UILayout {

	private ViewGroup vParent;
	private TextView vTvUserName;
	private TextView vTvRegister;
	private TextView vTvGift;

	public UIListItemInviteFriends(Context context, ViewGroup parent) {
		super(context);
		vParent = parent;
	}

	@Override
	public void initFindViews() {
		// Inflated against the parent without attaching, so addView below places it with its own
		// params.
		View root = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_invitation_list_item, vParent, false);
		// Full width, with the height fixed by the dp_46 dimension.
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(
						R.dimen.dp_46));
		vTvUserName = (TextView) root.findViewById(R.id.invitaton_username);
		vTvRegister = (TextView) root.findViewById(R.id.invitaton_register);
		vTvGift = (TextView) root.findViewById(R.id.invitaton_gift);
		addView(root, llp);
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		// The entity must be a FriendsEntity, or this cast throws ClassCastException.
		InviteFriendsEntity.FriendsEntity friendsEntity = (InviteFriendsEntity.FriendsEntity) entity;
		vTvUserName.setText(friendsEntity.getUserName());
		vTvRegister.setText(friendsEntity.getGetCouponStatus());
		vTvGift.setText(friendsEntity.getCouponPrice());
	}

	/**
	 * The remaining UILayout callbacks do nothing for this row.
	 */
	@Override
	public void setFrom(int from) {
	}

	@Override
	public void onDestory() {
	}

	@Override
	public void refreshTheme(String flag) {
	}

	@Override
	public void refreshUI(String flag, int notiType, Object argsValue) {
	}

}
