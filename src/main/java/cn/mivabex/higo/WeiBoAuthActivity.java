/*
 * Transparent, title-less activity that runs a Weibo share or authorization through
 * WeiBoAuthCenter and turns the outcome into a toast. The base class's background load ends in
 * onFinishLoad, which picks share or auth from the "share" extra. SDK results come back through
 * onActivityResult, onNewIntent and onResponse. onResponse posts a code to the handler, which
 * shows the toast, finishes, and may then open an order detail page taken from the shared
 * ActivityDataEntity.
 */
package cn.mivabex.higo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.Constants;
import cn.mivabex.higo.app.FromWhereRefer;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.activity.ActivityDataEntity;
import cn.mivabex.higo.app.authApp.WeiBoAuthCenter;
import cn.mivabex.higo.app.pay.AfterPayAction;
import cn.mivabex.higo.app.share.ShareEntity;
import cn.mivabex.higo.app.utils.ToastUtils;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tendcloud.tenddata.TCAgent;

/**
 * 微博授权/分享中间页
 */
public class WeiBoAuthActivity extends BaseFragmentActivity implements
		IWeiboHandler.Response {
	/** 微博登录成功 */
	public static final int WEIBO_LOGIN_SUCCESS = 0;
	/** 微博分享成功 */
	public static final int WEIBO_SHARE_SUCCESS = 1;
	/** 微博分享取消 */
	public static final int WEIBO_SHARE_CANCLE = 2;
	/** 微博分享失败 */
	public static final int WEIBO_SHARE_FAILE = 3;

	/**
	 * Created on the thread that builds the activity, so a queued message runs there only after
	 * the method that posted it has returned.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WEIBO_LOGIN_SUCCESS:
				ToastUtils.showToast(R.string.login_weibo_successful);						
				finish(); 
				break;

			case WEIBO_SHARE_SUCCESS:
				ToastUtils.showToast(R.string.share_weibo_successful);
				// The share entity comes from the shared ActivityDataEntity, and a success event
				// with its product ID is recorded only when one is present.
				ShareEntity mShareEntity = ActivityDataEntity.getInstance()
						.getShareEntity();
				if (mShareEntity != null) {
					TCAgent.onEvent(WeiBoAuthActivity.this,"商品详情界面","微博分享成功",HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID",mShareEntity.getSharePID())}));}
				finish();
				break;
			case WEIBO_SHARE_CANCLE:
				ToastUtils.showToast(R.string.share_weibo_cancel);
				finish();
				break;
			case WEIBO_SHARE_FAILE:
				ToastUtils.showToast(R.string.share_weibo_failed);
				finish();
				break;
			}
			// Runs after every message, including codes the switch does not list.
			gotoOrderDetail();
			
		};
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Setting a View as content goes through BaseFragmentActivity.setContentView, which marks
		// the activity created so that onStart starts the background load.
		RelativeLayout mRelativeLayout = new RelativeLayout(this);
		mRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mRelativeLayout.setLayoutParams(params);
		setContentView(mRelativeLayout);

		getIntentParams(getIntent());
	}

	private void getIntentParams(Intent intent) {
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to WeiBoAuthCenter so it can complete the request it started.
		WeiBoAuthCenter.getInstance(this).onAcitvityResult(requestCode,
				resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		WeiBoAuthCenter.getInstance(this).onNewIntent(intent);
		getIntentParams(intent);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onFinishLoad(Object object) {

		// A missing "share" key gives false, so authorization is the default.
		boolean isShare = getIntent().getExtras().getBoolean(
				"share");

		if (isShare) {
			WeiBoAuthCenter.getInstance(this).shareTo();
		} else {
			WeiBoAuthCenter.getInstance(this).authWeibo();
		}
	}

	@Override
	public void onResponse(BaseResponse resp) {
		// Only the three listed codes post a message; any other code leaves the activity open.
		switch (resp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			handler.sendEmptyMessage(WEIBO_SHARE_SUCCESS);
			if (!isFinishing()) {
				this.finish();
			}
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			handler.sendEmptyMessage(WEIBO_SHARE_CANCLE);
			if (!isFinishing()) {
				this.finish();
			}
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			handler.sendEmptyMessage(WEIBO_SHARE_FAILE);
			if (!isFinishing()) {
				this.finish();
			}
			break;
		}

	}
	private void gotoOrderDetail(){
		ShareEntity mShareEntity = ActivityDataEntity.getInstance()
			.getShareEntity();
		// The order code is passed under PAY_ORDER_CODE with refer WX_PAY. Clearing the share
		// entity afterwards stops a later message from opening the page again.
		if(mShareEntity != null && mShareEntity.getShareOrderID() != null){
			Bundle bundle=new Bundle();
			bundle.putString(Constants.PAY_ORDER_CODE, mShareEntity.getShareOrderID());
			ProtocolUtil.
			jumpOperate(WeiBoAuthActivity.this, 
					ProtocolList.ORDER_DETAIL_SHOW,bundle,
					FromWhereRefer.WX_PAY);
			AfterPayAction.dotoAction();
			ActivityDataEntity.getInstance().cleanShareEntity(null);
		}
	}

}
