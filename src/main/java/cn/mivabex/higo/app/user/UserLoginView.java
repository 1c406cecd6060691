/*
 * Hosts the third-party login choices inside another screen and starts Weibo or WeChat sign-in
 * when an item is touched. The constructor registers this object as the share listener of
 * AbsLoginView, and onDestoryView dismisses the view and unregisters it. The string set through
 * initLogin is used both as the statistics source and as the "from" extra for the auth activity,
 * so it must be set before items are touched.
 */
package cn.mivabex.higo.app.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.WeiBoAuthActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.share.IShareViewListener;
import cn.mivabex.higo.wxapi.WXEntryActivity;

import com.tendcloud.tenddata.TCAgent;

public class UserLoginView extends AbsLoginView implements IShareViewListener{

	public static final String CONSTANCT_FROM="from";
	public static final String COMMENT="comment";
	public static final String PRESALE="presale";
	public static final String PRODUCT_ACITIVTY="activityPage";
	public static final String MEI_QIA="meiqia";
	public static final String SHOPPING_CAR="shoppingCart";
	public static final String USER_CENTER="usercenter";
	private String from;
	private Context mContext;
	private Intent intent;
	public UserLoginView(Context context, View view) {
		super(context, view);
		mContext=context;
		regiestShareListener(this);
	}

	/**
	 * Until this is called, from is null and null is passed to statistics and the intent extra.
	 */
	public void initLogin(String from) {
		this.from=from;
	}

	@Override
	public void onTouchItemListener(View view) {
		// Item tags select the provider: 0 is Weibo and 1 is WeChat; any other tag does nothing.
		if((Integer)view.getTag()==0)
		{
			TCAgent.onEvent(mContext,
					HiGoStatistics.getUserLoginFrom(from), "登录微博");
			Intent	intent = new Intent(mContext,WeiBoAuthActivity.class);
			HiGoSharePerference.getInstance().setWxLogin(true);
			intent.putExtra(CONSTANCT_FROM, from);
			mContext.startActivity(intent);
		}
		else if((Integer)view.getTag()==1)
		{
			TCAgent.onEvent(mContext,
					HiGoStatistics.getUserLoginFrom(from), "登录微信");
			
			Intent intent = new Intent(mContext,WXEntryActivity.class);
			HiGoSharePerference.getInstance().setWxLogin(true);
			intent.putExtra(CONSTANCT_FROM, from);
			mContext.startActivity(intent);
		}
		
	}
	public void onDestoryView() {
		dismiss();
		unRegiestShareListener();
	}




}
