/*
 * Lets a user set a password to finish registering with a phone number, optionally tied to a
 * WeChat, Weibo or other third-party login chosen by the "third_type" extra. The finish button
 * checks connectivity and password length, then userReigester posts a form on a new thread and
 * parses the JSON reply. On success it writes the returned ids, token and profile into
 * HiGoSharePerference and the cached UserEntity. It then posts a message to the main-thread
 * handler, which closes the screen with a result code or shows an error toast.
 */
package cn.mivabex.higo.app.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.utils.CipherUtils;
import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.entitys.UserEntity;
import cn.mivabex.higo.app.track.TalkingDataAdTracking;
import cn.mivabex.higo.app.utils.ConnectionUtil;
import cn.mivabex.higo.app.utils.HiGoEntityUtils;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MobelSecrteActivity extends BaseFragmentActivity implements ITaskListener{

	private TitleBar titleBar;
	
	private TextView finish;
	
	private EditText input_secrte;
	
	private static final int FINISH=0;
	
	private static final int REGIESTER_ERROR=1;
	
	private static final int FINISH_WX=2;
	
	private static final int FINISH_WEIBO=3;
	
	/**
	 * Read from the launching intent in initData and sent as the "phone" form field.
	 */
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobel_secrte_layout);
	};
	

	@Override
	protected void findView() {
		titleBar = (TitleBar)findViewById(R.id.title_bar);
		finish = (TextView)findViewById(R.id.finish);
		input_secrte = (EditText)findViewById(R.id.input_secrte);
		
		titleBar.setTitle("手机号密码");

	}

	@Override
	protected void initData() {
		// The intent must carry extras, or getExtras() returns null and this call throws.
		phoneNum = getIntent().getExtras().getString("phoneNum");
	}

	@Override
	protected void setListener() {
		finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(ConnectionUtil.isConnected(MobelSecrteActivity.this)){
					// Accepted lengths are 6 to 30 characters inclusive: 5 gives the
					// minimum-length toast, 0 gives the "enter a password" toast, 31 gives the
					// maximum-length toast, and 6 or 30 starts registration.
					if(input_secrte.getText().length() >= 6){
						if(input_secrte.getText().length() > 30){
							ToastUtils.showToast(R.string.add_password_max);
						}else{
							userReigester();
						}
						
					}else{
						if(input_secrte.getText().length() >0){
							ToastUtils.showToast(R.string.add_password_min);
						}else{
							ToastUtils.showToast(R.string.add_password);
						}
					}
				}else{
					ToastUtils.showToast(R.string.net_exception_retry_register);
				}
			}
		});
	}

	@Override
	protected void onFinishLoad(Object obj) {

			
	}
	
	
	private void userReigester(){
		// The HTTP call blocks, so it runs on a plain background thread, and results reach the UI
		// only through handler messages.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost request = new HttpPost(HiGoUrl.URL_USER_REGISTER);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("uid", HiGoSharePerference
						.getInstance().getUID()));
				params.add(new BasicNameValuePair("devid", DeviceUtils
						.getInstance(
								HiGoApplication.getInstance()
										.getApplicationContext()).getUuid()
						.toString()));
				params.add(new BasicNameValuePair("appversion",
						HiGoUtils.getAppVersionName(MobelSecrteActivity.this)));
				params.add(new BasicNameValuePair("marketCode",Utils.getChannel(MobelSecrteActivity.this)));
				
				params.add(new BasicNameValuePair("phone", 
						phoneNum));
				
				// Only the MD5 digest of the typed password is sent, never the plain text.
				params.add(new BasicNameValuePair("pwds", CipherUtils.md5(input_secrte.getText().toString())));
				
				
				params.add(new BasicNameValuePair("deviceType", "1"));
				
				// third_type 9 sends stored WeChat data with platform "1", 10 sends Weibo data
				// with platform "0" (its UID fills both unionid and usid), 31 sends stored Ali ids
				// with platform "3", and any other value sends platform "2" with empty third-party
				// fields.
				if(getIntent().getExtras().getInt("third_type") == 9){
					params.add(new BasicNameValuePair("platform", "1"));

					params.add(new BasicNameValuePair("nickname", HiGoSharePerference.getInstance().getAuthName()));
					params.add(new BasicNameValuePair("headIcon", HiGoSharePerference.getInstance().getAuthHeadImg()));
					params.add(new BasicNameValuePair("usid", HiGoSharePerference.getInstance().getWxOpenId()));
					params.add(new BasicNameValuePair("token",HiGoSharePerference.getInstance().getWxToken()));
					params.add(new BasicNameValuePair("unionid", HiGoSharePerference.getInstance().getWxUninconID()));
				}else if(getIntent().getExtras().getInt("third_type") == 10){
					params.add(new BasicNameValuePair("platform", "0"));

					params.add(new BasicNameValuePair("unionid", HiGoSharePerference.getInstance().getWeiBoUID()));
					params.add(new BasicNameValuePair("headIcon", HiGoSharePerference.getInstance().getAuthHeadImg()));
					params.add(new BasicNameValuePair("usid", HiGoSharePerference.getInstance().getWeiBoUID()));
					params.add(new BasicNameValuePair("token",HiGoSharePerference.getInstance().getWeiBoToken()));
					params.add(new BasicNameValuePair("nickname", HiGoSharePerference.getInstance().getAuthName()));
				}else if(getIntent().getExtras().getInt("third_type") == 31){
					params.add(new BasicNameValuePair("unionid", HiGoSharePerference.getInstance().getAliUninconID()));

					params.add(new BasicNameValuePair("platform", "3"));

					params.add(new BasicNameValuePair("headIcon", ""));
					params.add(new BasicNameValuePair("usid", HiGoSharePerference.getInstance().getAliUSID()));
					params.add(new BasicNameValuePair("token",HiGoSharePerference.getInstance().getAliToken()));
					params.add(new BasicNameValuePair("nickname", HiGoSharePerference.getInstance().getAuthName()));
				}else{
					
					params.add(new BasicNameValuePair("unionid", ""));
					params.add(new BasicNameValuePair("platform", "2"));
					params.add(new BasicNameValuePair("headIcon", ""));
					params.add(new BasicNameValuePair("usid", ""));
					params.add(new BasicNameValuePair("token",""));
					params.add(new BasicNameValuePair("nickname",""));
				}
				
				// The list is replaced by what StringUtils.getDeviceMD5List returns, so that list,
				// not the one built above, is what gets form-encoded.
				params = StringUtils.getDeviceMD5List(params);
				
				
				try {
					UrlEncodedFormEntity urlFormat = new UrlEncodedFormEntity(params, "UTF-8");
					request.setEntity(urlFormat);
					HttpResponse httpResponse = httpClient.execute(request);
					String strResult = EntityUtils.toString(httpResponse.getEntity());
					JSONObject jsonObject = new JSONObject(strResult);
					// the response carries the session token, so only the status is logged
					LogUtils.hwp_e("hwp", "======user inof=" + jsonObject.optInt("status"));

					// Success requires both a "status" key and a value of 1; anything else takes
					// the error branch.
					if (jsonObject.has("status")
							&& jsonObject.getInt("status") == 1) {
						if (jsonObject.has("uid")) {
							HiGoSharePerference.getInstance().setUID(
									jsonObject.getInt("uid") + "");
						}
						if (jsonObject.has("phone")) {
							HiGoSharePerference.getInstance().setUserPhone(
									jsonObject.getString("phone"));
						}

						
						// Only 9 and 10 get their own finish messages; type 31 and plain phone
						// registration fall to the else branch, which also stores the returned
						// avatar and nickname.
						if (getIntent().getExtras().getInt("third_type") == 9){
							LogUtils.hwp_e("hwp", "1");
							handler.sendEmptyMessage(FINISH_WX);
						}
						else if (getIntent().getExtras().getInt("third_type") == 10){
							LogUtils.hwp_e("hwp", "2");
							handler.sendEmptyMessage(FINISH_WEIBO);
						}else{
							LogUtils.hwp_e("hwp", "3");
							if (jsonObject.has("headIcon")) {
								HiGoSharePerference.getInstance().setAuthHeadImg(
										jsonObject.getString("headIcon"));
							}
							if (jsonObject.has("nickname")) {
								HiGoSharePerference.getInstance().setAuthName(
										jsonObject.getString("nickname"));
							}
							handler.sendEmptyMessage(FINISH);
						}
						

						// The finish message is already queued, but these writes still run on this
						// thread, whenever the handler gets to closing the screen.
						HiGoSharePerference.getInstance().setUnBind2(false);
					
						// A reply without "token" clears any stored H5 token instead of keeping an
						// older one.
						if(jsonObject.has("token")){
							HiGoSharePerference.getInstance().setH5Token(jsonObject.optString("token"));
						}else{
							HiGoSharePerference.getInstance().setH5Token("");
						}
						UserEntity userEntity = HiGoEntityUtils.getUserEntity();
						userEntity.setNickname(jsonObject.optString("nickname"));
						userEntity.setHeadIcon(jsonObject.optString("headIcon"));
						userEntity.setGender(jsonObject.optInt("gender"));
						// The permission list is replaced only when "authorities" is present;
						// otherwise the cached entity keeps its previous list.
						if(jsonObject.has("authorities")){
							JSONArray jsonArray = jsonObject.getJSONArray("authorities");
							List<Integer> userPowerList = new ArrayList<Integer>();
							int length = jsonArray.length();
							for (int i = 0; i < length; i++) {
								userPowerList.add(jsonArray.optInt(i));
							}
							userEntity.setPowerList(userPowerList);
						}
						HiGoEntityUtils.setUserEntity(userEntity);

						TalkingDataAdTracking.trackRegister(HiGoSharePerference.getInstance().getUID());
						TalkingDataAdTracking.trackLogin(HiGoSharePerference.getInstance().getUID());

					}else{
						// With a failing status and no "msg", no message is posted and the screen
						// just stays open.
						if(jsonObject.has("msg")){
							Message message = new Message();
							message.what = REGIESTER_ERROR;
							message.obj = jsonObject.getString("msg");
							handler.sendMessage(message);
						}
				}

				} catch (Exception e) {
					e.printStackTrace();
					Message message = new Message();
					message.what = REGIESTER_ERROR;
					message.obj = getString(R.string.net_exception_retry_register);
					handler.sendMessage(message);
				} finally {
					// Runs after both success and failure, so the client's connections are
					// released on every path.
					httpClient.getConnectionManager().shutdown();
				}
			}
		}).start();
	}
	
	
	@Override
	public void onTaskBegin(String action) {

	}

	@Override
	public void onTaskProgress(String action, Object outEntity) {

	}

	@Override
	public void onTaskFinished(String action, Object outEntity) {

	}

	@Override
	public void onTaskError(String action, int errorCode) {

	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views and call finish().
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH:
				LogUtils.hwp_e("hwp", "密码界面-手机");
				// Result codes seen by the caller are 1 for the phone path, 3 for WeChat and 4 for
				// Weibo.
				setResult(REGIESTER_ERROR);
				finish();
				break;
				
				case FINISH_WX:
				LogUtils.hwp_e("hwp", "密码界面-微信");

					setResult(FINISH_WEIBO);
					finish();
				break;
					
				case FINISH_WEIBO:
				LogUtils.hwp_e("hwp", "密码界面-微博");

					setResult(4);
					finish();
				break;
				
				case REGIESTER_ERROR:
					ToastUtils.showToast(msg.obj.toString());
				break;

			default:
				break;
			}
		};
	};
}
