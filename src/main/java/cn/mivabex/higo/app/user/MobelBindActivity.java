/*
 * Binds a phone number to the signed-in account: the user asks for an SMS or voice code, then
 * submits the number and code for checking. The SMS request runs through TaskUtils and is parsed
 * by PhoneParse. The voice request comes back in onTaskFinished. The code check runs on its own
 * thread and, on success, opens the next screen, whose result codes are handled in
 * onActivityResult. Every outcome is posted as a message number to the main-thread handler, which
 * shows toasts and runs two 60-second countdowns. The isBindPhone flag is shared by all exit
 * paths: leaving while it is false clears the stored auth profile and sends an unbind request.
 */
package cn.mivabex.higo.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evnofen.framework.impl.ICancelListener;
import cn.evnofen.framework.impl.IParserListener;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.authApp.WeiBoUser;
import cn.mivabex.higo.app.entitys.ResultObject;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.utils.ConnectionUtil;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.utils.Utils;
import cn.mivabex.higo.app.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 手机绑定
 */
public class MobelBindActivity extends BaseFragmentActivity implements ITaskListener {

	private TitleBar titleBar;
	private EditText modelNum;
	private EditText identify;
	private TextView sendIdentify;
	private ImageView select;
	private LinearLayout selectLayout;
	private TextView protocol;
	private TextView finish;
	private TextView vLoginVoice;

	public static final String USER_PHONE_NUM = "phoneNum";

	private InputMethodManager im;

	private static final String ACTION_USERBIND_NEW = "user_bind_new";
	private static final String ACTION_GET_IDENTIFY_CODE = "get_identifying_code";
	private static final String ACTION_USERBIND_SINADATA = "user_bind_sina_daata";
	/**
	 * 手机绑定时 或手机验证码登陆时的登陆类型
	 */
	private int LOGIN_TYPE;
	/**
	 * Seconds left on the SMS countdown (count) and on the voice-code countdown (count2). Handler
	 * messages 2 and 8 decrement them, and both are reset to 60 when a countdown starts or ends.
	 */
	private int count = 60;
	private int count2 = 60;

	/**
	 * Becomes true once binding succeeds or an unbind has been started, so any later onUnBind()
	 * only closes the screen.
	 */
	private boolean isBindPhone = false;
	private int fromWhere = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model_bind_layout);
		im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard hidden when the screen opens, even though it has edit fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@Override
	protected void findView() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		modelNum = (EditText) findViewById(R.id.model_num);
		identify = (EditText) findViewById(R.id.identify);
		sendIdentify = (TextView) findViewById(R.id.send_identify);
		select = (ImageView) findViewById(R.id.select);
		selectLayout = (LinearLayout) findViewById(R.id.select_layout);
		finish = (TextView) findViewById(R.id.finish);
		vLoginVoice = (TextView) findViewById(R.id.login_voice);

		titleBar.setTitle("绑定手机");

		// The tag records whether the user-protocol box is ticked: 1 means ticked, 0 means not. It
		// starts ticked, and send() refuses to submit while the tag is 0.
		select.setTag(1);
		protocol = (TextView) findViewById(R.id.protocol_text);
	}

	@Override
	protected void initData() {
		fromWhere = getIntent().getIntExtra("fromWhere", 0);
		// getExtras() must not be null, so the launching intent has to carry extras. When
		// "login_type" is absent, getInt returns 0, and that value is later sent as the reg
		// parameter.
		LOGIN_TYPE = getIntent().getExtras().getInt("login_type");
	}

	@Override
	protected void onStop() {
		// Hides the keyboard whenever the screen stops, so it does not stay up over whatever
		// screen comes next.
		if (im.isActive()) {
			im.hideSoftInputFromWindow(modelNum.getWindowToken(), 0);
		}
		super.onStop();
	}

	@Override
	protected void setListener() {
		// The title-bar back button takes the same exit path as the hardware back key.
		titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onUnBind();
			}
		});
		selectLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the tag between 0 and 1 and swaps the checkbox image to match, so
				// the tag and the image never disagree.
				if ((Integer) select.getTag() == 0) {
					select.setTag(1);
					select.setImageResource(R.drawable.phone_checked_v1);
				} else {
					select.setTag(0);
					select.setImageResource(R.drawable.phone_unchecked_v1);
				}

			}
		});
		// The IME send key on the code field submits just like the finish button. Returning false
		// leaves the event unconsumed.
		identify.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEND:
					send();
					break;

				default:
					break;
				}
				return false;
			}
		});
		sendIdentify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number must be non-empty, at least 11 characters and start with "1". For
				// example, "12345678901" passes, while "1234567890" (10 characters) or
				// "22345678901" is rejected with a toast. The length check is a minimum, not an
				// exact match.
				if (modelNum.getText() == null || modelNum.getText().toString().equals("")) {
					ToastUtils.showToast(R.string.add_phone_num);
					return;
				}
				try {
					if (modelNum.getText().toString().length() < 11 || !modelNum.getText().toString().startsWith("1")) {
						ToastUtils.showToast(R.string.add_right_phone_num);
						return;
					}
					if (ConnectionUtil.isConnected(MobelBindActivity.this)) {
						// Builds a GET URL from the base address, the shared base parameters, the
						// raw phone text and reg=LOGIN_TYPE. PhoneParse handles the reply and
						// posts message 0 (code sent) or 1 (server message).
						StringBuilder url = new StringBuilder(HiGoUrl.URL_SENG_IDENTIFYING_CODE);
						url.append(Utils.getBaseParameter(MobelBindActivity.this));
						url.append("&phone=").append(modelNum.getText());
						url.append("&reg=").append(LOGIN_TYPE);
						TaskUtils.getInstance().runOpenGetUrl(ACTION_GET_IDENTIFY_CODE, url.toString(), MobelBindActivity.this, null, new PhoneParse());
					} else {
						ToastUtils.showToast(R.string.net_exception);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		protocol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The protocol page opens only when a non-empty link URL is stored in preferences;
				// otherwise the tap does nothing.
				String linkUrl = HiGoSharePerference.getInstance().getUserProtocol();
				if (linkUrl != null && !linkUrl.equals("")) {
					ProtocolUtil.jumpOperate(MobelBindActivity.this, linkUrl, null, 14);
				}
			}
		});
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send();
			}
		});
		vLoginVoice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The voice-code request checks only that the number is not empty. Its StateEntity
				// reply, parsed by PState, arrives in onTaskFinished.
				if(modelNum.getText().toString().equals("")){
					ToastUtils.showToast(R.string.add_phone_num);
				}else{
					String reg = String.valueOf(LOGIN_TYPE);
					TaskUtils.getInstance().runOpenGetUrl("cn.mivabex.KEY_GETVOICEVERIFYCODE", StringUtils.getVoiceVerifyCode(modelNum.getText().toString(), reg), MobelBindActivity.this, null, new PState());
				}
			}
		});
	}

	/**
	 * 提交
	 */
	private void send() {
		// Checks run in order and stop at the first failure: phone, then code, then protocol tick,
		// then network. Only when all pass does checkUserVerify() run.
		if (modelNum.getText().toString().equals("")) {
			ToastUtils.showToast(R.string.add_phone_num);
		} else if (identify.getText().toString().equals("")) {
			ToastUtils.showToast(R.string.add_verification_code);
		} else if ((Integer) select.getTag() == 0) {
			ToastUtils.showToast(R.string.add_user_protocol);
		} else if (ConnectionUtil.isConnected(this)) {
			checkUserVerify();
		} else {
			ToastUtils.showToast(R.string.net_exception);
		}
	}

	@Override
	protected void onFinishLoad(Object object) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode. A result of 1 is passed straight back to this
		// screen's caller, while 3 and 4 both go through handler message 3 (broadcast, then
		// finish). Setting isBindPhone first means the onUnBind() called from onDestroy() will not
		// unbind. Other result codes are ignored.
		switch (resultCode) {
		case 1:
			isBindPhone = true;
			LogUtils.hwp_e("hwp", "手机号输入界面");
			setResult(1);
			finish();
			break;
		case 3:
			isBindPhone = true;
			LogUtils.hwp_e("hwp", "手机号输入界面  微信登录成功");
			handler.sendEmptyMessage(3);
			break;
		case 4:
			isBindPhone = true;
			LogUtils.hwp_e("hwp", "手机号输入界面  微博登录成功");
			handler.sendEmptyMessage(3);
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back is consumed here: onUnBind() decides whether to unbind, and super is not called, so
		// the default back handling does not also run.
		case KeyEvent.KEYCODE_BACK:
			onUnBind();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Created during construction on the main thread, so every message, including those posted
	 * from worker and parser threads, is handled on the UI thread where views can be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Message 0, code sent: greys out and disables the send button, then starts the
			// countdown with an immediate first tick.
			case 0:
				ToastUtils.showToast(R.string.send_verification_code_successful);
				/* 进入倒计时界面 */
				sendIdentify.setBackgroundResource(R.drawable.phone_btn_grey_v1);
				sendIdentify.setClickable(false);
				sendIdentify.setTextColor(getResources().getColor(R.color.c2));
				count = 60;
				// With a zero delay, the first tick shows 59 at once, and each later tick follows
				// 1000 ms after the previous one. The 60th tick, about 59 s later, reaches 0 and
				// restores the red "resend" button.
				time(0L);
				break;
			case 1:
				ResultObject result = (ResultObject) msg.obj;
				// Message 1 carries a ResultObject; a null object or an empty message shows
				// nothing.
				if (result == null || result.getMsg() == null || result.getMsg().equals("")) {
					break;
				}
				ToastUtils.showToast(result.getMsg());
				break;
			case 2:
				// One countdown step: decrement, relabel, then either reschedule itself one second
				// later or, at zero, re-enable the button and reset count.
				count--;
				sendIdentify.setText("已发送" + count + "s");
				if (count == 0) {
					count = 60;
					sendIdentify.setClickable(true);
					sendIdentify.setBackgroundResource(R.drawable.phone_btn_re_v1);
					sendIdentify.setTextColor(getResources().getColor(R.color.red_A));
					sendIdentify.setText("重新发送");
				} else {
					time(1000L);
				}
				break;

			case 3:
				ToastUtils.showToast(R.string.phone_bind_successful);
				// Message 3, bind success: broadcasts the login action with the stored login
				// source, then marks the screen bound before finishing so that onDestroy() does
				// not unbind.
				Intent intent = new Intent("cn.mivabex.higo.login");
				intent.putExtra("from", HiGoSharePerference.getInstance().getLoginFrom());
				sendBroadcast(intent);
				isBindPhone = true;
				finish();
				break;

			case 4:
				ToastUtils.showToast(R.string.phone_bind_failed);
				break;

			case 5:
				ToastUtils.showToast(R.string.add_right_phone_num);
				break;

			case 6:
				ToastUtils.showToast(R.string.verification_code_wrong);
				break;
			case 7:
				// Message 7 starts the voice countdown. Unlike the SMS timer, the first tick comes
				// after 1000 ms, so the label keeps its old text for one second and then shows 59.
				ToastUtils.showToast(R.string.send_successful);
				vLoginVoice.setClickable(false);
				count2 = 60;
				runVoiceCodeTimer(1000);
				break;

			case 8:
				count2--;
				vLoginVoice.setText("已经发送语音验证码"+count2+"s");
				// Keeps ticking while count2 is above 0. At 0 the voice button is clickable again
				// and count2 stays at 0 until message 7 resets it.
				if(count2>0){
					runVoiceCodeTimer(1000);
				}else {
					vLoginVoice.setClickable(true);
					vLoginVoice.setText("重新发送语音验证码");
				}
				
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 校验手机号和验证码
	 */
	@SuppressWarnings("unchecked")
	private void checkUserVerify() {
		// Runs the network call off the main thread. It posts the device id, app version, channel,
		// phone, code and device type; StringUtils.getDeviceMD5List transforms the list before it
		// is form-encoded as UTF-8.
		new Thread(new Runnable() {

			@Override
			public void run() {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost post = new HttpPost(HiGoUrl.URL_CHECK_USER_VERFIY);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("devid", DeviceUtils.getInstance(HiGoApplication.getInstance().getApplicationContext()).getUuid().toString()));
				params.add(new BasicNameValuePair("appversion", HiGoUtils.getAppVersionName(MobelBindActivity.this)));
				params.add(new BasicNameValuePair("marketCode", Utils.getChannel(MobelBindActivity.this)));
				params.add(new BasicNameValuePair("phone", modelNum.getText().toString()));
				params.add(new BasicNameValuePair("verify", identify.getText().toString()));
				params.add(new BasicNameValuePair("deviceType", "1"));
				params = StringUtils.getDeviceMD5List(params);
				HttpResponse response;
				try {
					post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					response = httpClient.execute(post);
					String strResult = EntityUtils.toString(response.getEntity());
					JSONObject result = new JSONObject(strResult);
					// On status 1 it opens the next screen with the phone number, the caller's
					// requestCode and the fromWhere value as third_type. That screen's result
					// codes come back through onActivityResult.
					if (result.has("status") && result.getInt("status") == 1) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("startActity_for_result", true);
						bundle.putInt("requestCode", getIntent().getExtras().getInt("requestCode"));
						bundle.putString(MobelBindActivity.USER_PHONE_NUM, modelNum.getText().toString());
						bundle.putInt("third_type", getIntent().getIntExtra("fromWhere", 0));
						ProtocolUtil.jumpOperate(MobelBindActivity.this, ProtocolList.MOBEL_SECRTE + "://", bundle, 14);
					}
					// Any non-empty "msg" posts message 6, the wrong-code toast, checked
					// separately from the status, so a status-1 reply carrying a msg also shows
					// it. Network or JSON errors are only printed and leave the screen unchanged.
					if (result.has("msg")) {
						String msg = result.getString("msg");
						if (msg != null && msg.length() > 0) {
							handler.sendEmptyMessage(6);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	private void userBind(final int from) {
		new Thread(new Runnable() {

			@Override
			@SuppressWarnings("unchecked")
			public void run() {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost post = null;
				HttpResponse response;
				String strResult = null;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// With from == 9 the request goes to the new-bind endpoint and adds the stored
				// WeChat auth fields (openid as usid, token, unionid, nickname, head image).
				if (from == 9) {
					post = new HttpPost(HiGoUrl.URL_USER_BIND_NEW);
					params.add(new BasicNameValuePair("platform", "1"));
					params.add(new BasicNameValuePair("cologin", "1"));
					params.add(new BasicNameValuePair("nickname", HiGoSharePerference.getInstance().getAuthName()));
					params.add(new BasicNameValuePair("headIcon", HiGoSharePerference.getInstance().getAuthHeadImg()));
					params.add(new BasicNameValuePair("usid", HiGoSharePerference.getInstance().getWxOpenId()));
					params.add(new BasicNameValuePair("token", HiGoSharePerference.getInstance().getWxToken()));
					params.add(new BasicNameValuePair("unionid", HiGoSharePerference.getInstance().getWxUninconID()));
					params.add(new BasicNameValuePair("from", from + ""));
				}
				params.add(new BasicNameValuePair("uid", HiGoSharePerference.getInstance().getUID()));
				params.add(new BasicNameValuePair("devid", DeviceUtils.getInstance(HiGoApplication.getInstance().getApplicationContext()).getUuid().toString()));
				params.add(new BasicNameValuePair("appversion", HiGoUtils.getAppVersionName(MobelBindActivity.this)));
				params.add(new BasicNameValuePair("marketCode", Utils.getChannel(MobelBindActivity.this)));
				params.add(new BasicNameValuePair("phone", modelNum.getText().toString()));
				params.add(new BasicNameValuePair("verify", identify.getText().toString()));
				params.add(new BasicNameValuePair("deviceType", "1"));
				params = StringUtils.getDeviceMD5List(params);
				try {
					post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
					response = httpClient.execute(post);
					strResult = EntityUtils.toString(response.getEntity());
					JSONObject result = new JSONObject(strResult);
					// The status is read as a trimmed string, so both 1 and "1" in the JSON match.
					// Status 0 posts message 4, status 1 stores the uid (when present) and the
					// phone before posting message 3 and clearing the unbind flag, and status 2
					// posts message 6.
					if (from == 9 && result.has("status")) {
						if (result.getString("status").trim().equals("0")) {
							handler.sendEmptyMessage(4);
						} else if (result.getString("status").trim().equals("1")) {
							if (result.has("uid")) {
								HiGoSharePerference.getInstance().setUID(result.getString("uid"));
								LogUtils.hwp_e("微信绑定手机成功后的uid", result.getString("uid"));
							}
							HiGoSharePerference.getInstance().setUserPhone(result.getString("phone"));
							handler.sendEmptyMessage(3);
							HiGoSharePerference.getInstance().setUnBind(false);
						} else if (result.getString("status").trim().equals("2")) {

							handler.sendEmptyMessage(6);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	private void onUnBind() {
		if (im.isActive()) {
			im.hideSoftInputFromWindow(modelNum.getWindowToken(), 0);
		}
		// Once bound, leaving only closes the screen. Otherwise the stored auth name, head image
		// and sex are cleared, and an unbind request is sent on its own thread. finish() does not
		// wait for that request; the flag set before it makes the onUnBind() from onDestroy() just
		// finish.
		if (isBindPhone) {
			finish();
		} else {
			HiGoSharePerference.getInstance().setAuthName("");
			HiGoSharePerference.getInstance().setAuthHeadImg("");
			HiGoSharePerference.getInstance().setAuthSex(0);
			new Thread(new Runnable() {

				@Override
				public void run() {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpPost post;
					List<NameValuePair> params;
					HttpResponse response;
					post = new HttpPost(HiGoUrl.URL_UNUSERBING);
					params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("uid", HiGoSharePerference.getInstance().getUID()));
					params.add(new BasicNameValuePair("devid", DeviceUtils.getInstance(HiGoApplication.getInstance().getApplicationContext()).getUuid().toString()));
					params.add(new BasicNameValuePair("marketCode", Utils.getChannel(MobelBindActivity.this)));
					params.add(new BasicNameValuePair("appversion", HiGoUtils.getAppVersionName(MobelBindActivity.this)));
					params.add(new BasicNameValuePair("deviceType", "1"));
					params = StringUtils.getDeviceMD5List(params);
					String strResult = null;
					try {
						post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
						response = httpClient.execute(post);
						strResult = EntityUtils.toString(response.getEntity());
						JSONObject result = new JSONObject(strResult);
						LogUtils.hwp_i("hwp", "mobel  unuserbind==" + result.toString());
						// A uid in the unbind reply replaces the stored UID. The H5 token is
						// cleared whenever the reply parses, whatever its status.
						if (result != null) {
							if (result.has("status")) {
							}
							if (result.has("uid")) {
								HiGoSharePerference.getInstance().setUID(result.getString("uid"));
							} 
							HiGoSharePerference.getInstance().setH5Token("");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			isBindPhone = true;
			finish();
		}
	}

	private void time(long delayMillis) {
		// Schedules the next SMS countdown tick (message 2); passing 0 makes it run immediately.
		handler.sendEmptyMessageDelayed(2, delayMillis);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.hwp_e("hwp", "ondestory");
		// Skipped during configuration changes such as rotation, so a recreated screen is not
		// unbound. Every other destroy passes through onUnBind(), which only finishes when
		// isBindPhone is already true.
		if (!isChangingConfigurations()) {
			onUnBind();
		}

	}

	@Override
	public void onTaskBegin(String action) {

	}

	@Override
	public void onTaskProgress(String action, Object outEntity) {
	}

	@Override
	public void onTaskFinished(String action, Object outEntity) {
		// Only the voice-code action is handled here, because the SMS code reply is handled inside
		// PhoneParse. A state of 1 starts the voice countdown; otherwise any non-empty server
		// message is shown.
		if ("cn.mivabex.KEY_GETVOICEVERIFYCODE".equals(action)) {
			if (outEntity instanceof StateEntity) {
				StateEntity state = (StateEntity) outEntity;
				if (1 == state.getState()) {
					runVoiceCodeTimer();
				} else if (!TextUtils.isEmpty(state.getMsg())) {
					ToastUtils.showToast(state.getMsg());
				}
			}
		}
	}
	private void runVoiceCodeTimer() {
		// Starts the voice countdown via message 7; the delayed overload below schedules each tick
		// as message 8.
		handler.sendEmptyMessage(7);
	}
	
	private void runVoiceCodeTimer(long delayMillis) {
		handler.sendEmptyMessageDelayed(8, delayMillis);
	}

	@Override
	public void onTaskError(String action, int state) {
	}
	/**
	 * Parses replies on the task's parsing path and reports only through the handler or
	 * preferences. It always returns null, and any JSON error is caught and printed.
	 */
	private class PhoneParse implements IParserListener {

		@Override
		public Object runParserInBackground(String action, byte[] responsebytes, Object inEntity, ICancelListener cancelListener) {
			try {
				if(action.equals(ACTION_GET_IDENTIFY_CODE)){
					JSONObject phone = new JSONObject(new String(responsebytes));
					ResultObject result = new ResultObject();
					// Status 1 posts message 0. Any other status wraps the reply's "msg" in
					// message 1; if "msg" is missing, getString throws and nothing is shown.
					if (phone.has("status") && phone.getInt("status") == 1) {
						handler.sendEmptyMessage(0);
					} else {
						result.setMsg(phone.getString("msg"));
						android.os.Message msg = new android.os.Message();
						msg.obj = result;
						msg.what = 1;
						handler.sendMessage(msg);
					}
				}else if(action.equals(ACTION_USERBIND_NEW)) {
					JSONObject phone = new JSONObject(new String(responsebytes));
					if (phone.has("status")) {
						if (phone.getString("status").trim().equals("0")) {
							handler.sendEmptyMessage(4);
						} else if (phone.getString("status").trim().equals("1")) {
							if (phone.has("uid")) {
								HiGoSharePerference.getInstance().setUID(phone.getString("uid"));
								LogUtils.hwp_e("微信绑定手机成功后的uid", phone.getString("uid"));

							}
							handler.sendEmptyMessage(3);
							HiGoSharePerference.getInstance().setUnBind(false);
						} else if (phone.getString("status").trim().equals("2")) {
							ToastUtils.showToast(R.string.verification_code_wrong_retry);
						}
					}
				} else if(action.equals(ACTION_USERBIND_SINADATA)) {
					JSONObject phone = new JSONObject(new String(responsebytes));
					if (phone.has("status")) {
						if (phone.getString("status").trim().equals("0")) {
							handler.sendEmptyMessage(4);
						} else if (phone.getString("status").trim().equals("1")) {
							// For the Weibo bind, status 1 with a missing or blank uid does
							// nothing. Otherwise it stores the uid and phone, plus the name,
							// avatar and sex from weiboInfo when present (gender "m" gives 1,
							// anything else 0), before posting message 3.
							if (!phone.has("uid") || phone.getString("uid").trim().equals("")) {
							} else {
								HiGoSharePerference.getInstance().setUID(phone.getString("uid"));
								LogUtils.hwp_e("微博绑定手机成功后的uid", phone.getString("uid"));

								HiGoSharePerference.getInstance().setUserPhone(phone.getString("phone"));
								if (phone.has("weiboInfo")) {
									WeiBoUser user = WeiBoUser.parse(phone.getString("weiboInfo"));
									HiGoSharePerference.getInstance().setAuthName(user.screen_name);
									HiGoSharePerference.getInstance().setAuthHeadImg(user.avatar_large);
									HiGoSharePerference.getInstance().setAuthSex(user.gender.equals("m") ? 1 : 0);
								}
								handler.sendEmptyMessage(3);
								HiGoSharePerference.getInstance().setUnBind(false);
							}
						} else if (phone.getString("status").trim().equals("2")) {
							handler.sendEmptyMessage(6);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
	}

}
