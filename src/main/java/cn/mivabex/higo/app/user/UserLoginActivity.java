/*
 * Runs the phone-and-password login screen and launches Weibo, WeChat and Alipay sign-in from it.
 * The login button and the Alipay button both start a GET through TaskUtils, and UserLoginParse
 * reads the JSON reply on a background thread. On success it stores the profile and token in
 * HiGoSharePerference and the shared UserEntity. It then posts to the Handler, which shows errors
 * or finishes with MOBEL_LOGIN_SUEECSS_CODE on the main thread. A "cn.mivabex.higo.login"
 * broadcast and an activity result carrying that same code also close the screen as a success, so
 * the caller sees one result code whichever way the user signed in.
 */
package cn.mivabex.higo.app.user;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.CipherUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.WeiBoAuthActivity;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.track.TalkingDataAdTracking;
import cn.mivabex.higo.app.utils.ConnectionUtil;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.utils.Utils;
import cn.mivabex.higo.app.view.TitleBar;
import cn.mivabex.higo.app.view.UIShareTextView;
import cn.mivabex.higo.wxapi.WXEntryActivity;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserLoginActivity extends BaseFragmentActivity implements ITaskListener, TitleBar.ITiltleBarListener {

	public static final String USER_LOGIN = "user_login";// 用户登录标记
	public static final int WX_REQUSET_CODE = 100;
	public static final int WEIBO_REQUEST_CODE = 101;
	public static final int LOGIN_REQUSE_CODE = 291;
	public static final String CONSTANCT_FROM="from";
	/**
	 * Job id for the Alipay request; the parser matches it with endsWith rather than equals.
	 */
	private final String ALIPAY_LOGIN="alilogin";
	/**
	 * Handler message codes. LOGIN_PHONE_SUCCESS has the same value, 4, as the public
	 * WEIBO_LOGIN_SUCCESS, so both take the same branch.
	 */
	private static final int LOGIN_ERROR=3;
	private static final int LOGIN_PHONE_SUCCESS=4;

	public static final int WX_LOGIN_SUCCESS = 3;
	
	private TitleBar titleBar;
	private TextView login;
	private EditText phoneNum;
	private EditText secrte;
	private TextView forgetSecrte;
	private UIShareTextView loginWeibo;
	private UIShareTextView loginWeixin;
	private UIShareTextView loginAlipay;
	public static final int WEIBO_LOGIN_SUCCESS = 4;
	public static final int MOBEL_LOGIN_SUEECSS_CODE=1;
	public static final int THIRD_PARTY=2;
	public static final int FORGET_SECRTE=2;
	public static final int REGIEST_USER=1;
	public static final int LOGIN_ALIPAY_CODE=5;
	public static final String LOGIN_TYPE="login_type";
	public static final String THIRD_TYPE="third_type";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_layout);
		// Keeps the soft keyboard hidden when the screen opens, even though the phone field can
		// take focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	protected void findView() {
		titleBar=(TitleBar)findViewById(R.id.title_bar);
		login=(TextView)findViewById(R.id.login);
		phoneNum=(EditText)findViewById(R.id.phone);
		secrte=(EditText)findViewById(R.id.secrte);
		forgetSecrte=(TextView)findViewById(R.id.forget_secrte);
		loginWeibo=(UIShareTextView)findViewById(R.id.login_weibo);
		loginWeixin=(UIShareTextView)findViewById(R.id.login_weixin);
		loginAlipay=(UIShareTextView)findViewById(R.id.login_alipay);
		
		titleBar.setTitle(getResources().getString(R.string.login));
		// The tag REGIEST_USER (1) is what onTitleBarClick receives when the right button is
		// pressed.
		titleBar.setRight("注册", REGIEST_USER);
		titleBar.setTitleBarListener(this);
	}

	@Override
	protected void initData() {
		// Registered here and unregistered in onDestroy; if either call is dropped, the receiver
		// is registered twice or leaks.
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.mivabex.higo.login");
		registerReceiver(loginSuccess, filter);
	}

	@Override
	protected void setListener() {
		phoneNum.setOnFocusChangeListener(focusChangeListener);
		secrte.setOnFocusChangeListener(focusChangeListener);
		forgetSecrte.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToMobleBindActivity(FORGET_SECRTE);
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login runs only when both fields are non-empty; otherwise one toast names the
				// first empty field, checking the phone before the password.
				if(phoneNum.getText().length()>0&&secrte.getText().length()>0)
				{
					userLogin();
				}
				else
				{
					if(phoneNum.getText().length()==0)
					{
						ToastUtils.showToast(R.string.add_phone_num);
					}
					else if(secrte.getText().length()==0)
					{
						ToastUtils.showToast(R.string.add_password);
					}
				}
			}
		});
		loginWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(UserLoginActivity.this,
						HiGoStatistics.getUserLoginFrom("usercenter"), "登录微博");
				Intent intent = new Intent(UserLoginActivity.this,WeiBoAuthActivity.class);
				// The same flag is set before both the Weibo and the WeChat launches.
				HiGoSharePerference.getInstance().setWxLogin(true);
				intent.putExtra(CONSTANCT_FROM, "usercenter");
				startActivity(intent);
			}
		});
		loginWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(UserLoginActivity.this,
						HiGoStatistics.getUserLoginFrom("usercenter"), "登录微信");
				
				Intent intent = new Intent(UserLoginActivity.this,WXEntryActivity.class);
				HiGoSharePerference.getInstance().setWxLogin(true);
				intent.putExtra(CONSTANCT_FROM, "usercenter");
				// WeChat is started for a result and Weibo is not; either way the screen closes
				// through onActivityResult or the login broadcast.
				startActivityForResult(intent, WX_REQUSET_CODE);
			}
		});
		loginAlipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(UserLoginActivity.this,
						HiGoStatistics.getUserLoginFrom("usercenter"), "登录支付宝");
				StringBuilder temp=new StringBuilder(HiGoUrl.URL_ALIPAY_LOGIN);
				temp.append(Utils.getBaseParameter(UserLoginActivity.this));
				// The reply carries a loginUrl, which UserLoginParse opens; no work is done in
				// onTaskFinished.
				TaskUtils.getInstance().runOpenGetUrl(ALIPAY_LOGIN, temp.toString(), UserLoginActivity.this, null, new UserLoginParse());
			}
		});
	}

	public BroadcastReceiver loginSuccess=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Code 4 is handled as LOGIN_PHONE_SUCCESS, so any broadcast with this action sets the
			// success result and finishes the activity.
			handler.sendEmptyMessage(WEIBO_LOGIN_SUCCESS);
			
		}
	};
	
	private View.OnFocusChangeListener focusChangeListener=new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Each field clears its hint while focused and restores it from string resources when
			// focus leaves.
			if(v==phoneNum)
			{
				if(hasFocus==true)
				{
					phoneNum.setHint("");
				}
				else
				{
					phoneNum.setHint(getString(R.string.phone_num));
				}
			}
			else if(v==secrte)
			{
				if(hasFocus==true)
				{
					secrte.setHint("");
				}
				else
				{
					secrte.setHint(getString(R.string.secret));
				}
			}
			
		}
	};
	
	/**
	 * Parsing runs off the main thread, so the parser only posts messages here; this handler is
	 * created with the activity and runs toasts and finish() on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_ERROR:
				// obj is either the server's "msg" text or the generic network-error string from
				// the parser's catch block.
				ToastUtils.showToast(msg.obj.toString());
				break;
			case LOGIN_PHONE_SUCCESS:
				LogUtils.hwp_e("hwp", "用户登录界面第三方登录完成后直接返回了");
				// Result code 1 tells the launching screen that login succeeded.
				setResult(MOBEL_LOGIN_SUEECSS_CODE);
				finish();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onTitleBarClick(Object object) {
		// The only tag set on the title bar is 1, from findView.
		if((Integer)object==1)
		{
			goToMobleBindActivity(REGIEST_USER); //注册用户
		}
		
	}
	private void goToMobleBindActivity(int type)
	{
		Bundle bundle=new Bundle();
		bundle.putBoolean("startActity_for_result", true); 
		// Expects the launching intent to carry extras; the caller's requestCode is passed on to
		// the bind screen.
		bundle.putInt("requestCode", getIntent().getExtras().getInt("requestCode")); 
		bundle.putInt(LOGIN_TYPE, type);
		ProtocolUtil.jumpOperate(this, ProtocolList.PHONE_BIND+"://", bundle, 29);
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		LogUtils.hwp_e("hwp", "登录界面");
		super.onActivityResult(arg0, arg1, arg2);
		// Only the result code is checked, so a success from any child (WeChat, phone bind,
		// Alipay) closes this screen the same way.
		switch (arg1) {
		case MOBEL_LOGIN_SUEECSS_CODE:
			setResult(MOBEL_LOGIN_SUEECSS_CODE);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 用户登录
	 */
	private void userLogin() {
		// Offline, nothing is sent and a retry toast is shown instead.
		if (ConnectionUtil.isConnected(this)) {
			StringBuilder url=new StringBuilder(HiGoUrl.URL_USER_LOGIN);
			url.append(Utils.getBaseParameter(this));
			url.append("&phone=").append(phoneNum.getText().toString());
			// The phone goes as typed, while the password goes as its MD5 digest under "pwds".
			url.append("&pwds=").append(CipherUtils.md5(secrte.getText().toString()));
			TaskUtils.getInstance().runOpenGetUrl(USER_LOGIN, url.toString(), this, null, new UserLoginParse());
		} else {
			ToastUtils.showToast(R.string.net_exception_retry_login);
		}
	}

	
	private class UserLoginParse implements IParserListener {

		@Override
		public Object runParserInBackground(String jobId, byte[] httpResult,
				Object inEntity, ICancelListener cancelListener) {
			try {
				// The whole reply body must be a JSON object; a parse failure falls into the catch
				// and shows the generic error.
				JSONObject result=new JSONObject(new String(httpResult));
				if(jobId.equals(USER_LOGIN))
				{
					LogUtils.hwp_e("hwp", "login status=="+result.optInt("status"));
					// Only status 1 counts as success; any other status shows "msg" if present.
					if (result.has("status")&&result.getInt("status") == 1) {
						if (result.has("uid")) {
							HiGoSharePerference.getInstance().setUID(result.getInt("uid")+"");
						}
						if (result.has("phone")) {
							HiGoSharePerference.getInstance().setUserPhone(result.getString("phone"));
						}
						if (result.has("headIcon")) {
							HiGoSharePerference.getInstance().setAuthHeadImg(result.getString("headIcon"));
						}
						if (result.has("nickname")) {
							HiGoSharePerference.getInstance().setAuthName(result.getString("nickname"));
						}
						// When the reply has no token, the stored token is set to empty so a token
						// from an earlier login is not kept.
						if(result.has("token"))
						{
							HiGoSharePerference.getInstance().setH5Token(result.optString("token"));
						}
						else
						{
							HiGoSharePerference.getInstance().setH5Token("");
						}
						
						cn.mivabex.higo.app.entitys.UserEntity em=HiGoEntityUtils.getUserEntity();
						em.setNickname(result.optString("nickname"));
						em.setHeadIcon(result.optString("headIcon"));
						// A text gender maps the two values to 1 and 0; anything else is read as a
						// number. A reply with gender 2 keeps 2 on the entity.
						String sex=result.optString("gender");
						if("男".equals(sex))
						{
							em.setGender(1);
						}
						else if("女".equals(sex))
						{
							em.setGender(0);
						}
						else
						{
							em.setGender(result.optInt("gender"));
						}
						
						// The stored sex is 1 only for gender 1; for example gender 2 or 0 stores
						// 0.
						HiGoSharePerference.getInstance().setAuthSex(em.getGender()==1 ? 1 : 0);
						// Without "authorities" the entity keeps whatever power list it already
						// had.
						if(result.has("authorities"))
						{
							JSONArray array=result.getJSONArray("authorities");
							List<Integer> list=new ArrayList<Integer>();
							int size=array.length();
							for(int i=0;i<size;i++)
							{
								list.add(array.optInt(i));
							}
							em.setPowerList(list);
						}
						HiGoEntityUtils.setUserEntity(em);
						
						//talking data (登陆统计)
						TalkingDataAdTracking.trackLogin(HiGoSharePerference.getInstance().getUID());
						
						// The success message is posted before the unbind flag is cleared;
						// finish() runs later on the main thread.
						handler.sendEmptyMessage(LOGIN_PHONE_SUCCESS);
						HiGoSharePerference.getInstance().setUnBind2(false);
						
					} else {
						// A failed status without "msg" posts nothing, so the user sees no
						// feedback.
						if (result.has("msg")) {
							Message msg = new Message();
							msg.what = LOGIN_ERROR;
							msg.obj = result.getString("msg");
							handler.sendMessage(msg);
						}
					}
				}
				// This is a separate check, not an else branch; it fires for any job id ending in
				// "alilogin" with status 1.
				if(jobId.endsWith(ALIPAY_LOGIN)&&result.has("status")&&result.getInt("status")==1)
				{
					if(result.has("loginUrl"))
					{
						String loginUrl=result.getString("loginUrl");
						Bundle bundle=new Bundle();
						bundle.putBoolean("startActity_for_result", true); 
						bundle.putInt("requestCode", LOGIN_ALIPAY_CODE); 
						ProtocolUtil.jumpOperate(UserLoginActivity.this, loginUrl, bundle, 29);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a missing field read with getInt or getString, ends in
				// the same retry toast.
				handler.sendMessage(handler.obtainMessage(LOGIN_ERROR, getString(R.string.net_exception_retry_login)));
			}
			return null;
		}
	}
	
	/**
	 * These callbacks are empty because every outcome is handled inside UserLoginParse.
	 */
	@Override
	protected void onFinishLoad(Object obj) {

	}

	@Override
	public void onTaskBegin(String jobId) {

	}

	@Override
	public void onTaskProgress(String jobId, Object progress) {

	}

	@Override
	public void onTaskFinished(String jobId, Object entity) {

	}

	@Override
	public void onTaskError(String jobId, int errorCode) {

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initData.
		unregisterReceiver(loginSuccess);
	}
	
	
}
