/*
 * Lets the logged-in user edit their avatar, nickname and gender, with the fields filled from
 * HiGoSharePerference in findView. Tapping the avatar row opens the album/camera picker with
 * request code 207, and onActivityResult stores the chosen local path in headUrl and shows it.
 * Tapping the gender row opens a CustomMenu whose row views come from Obtain. The title bar's save
 * item (index 1) checks the nickname, shows a loading dialog and uploads the name, gender label
 * and headUrl on a background thread; eventTaskListener then closes the dialog, saves the returned
 * values and finishes the screen.
 */
package cn.mivabex.higo.app.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.EditUserInfoEntity;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.parses.PAEditUserInfo;
import cn.mivabex.higo.app.track.TalkingDataAdTracking;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.TitleBar;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人信息
 * 
 */
public class UserInfoAcitivity extends BaseFragmentActivity implements
		ITaskListener, TitleBar.ITiltleBarListener, MenuItemCallBack,
		View.OnClickListener {

	// 标题
	private TitleBar titleBar;
	// 头像
	private CircleImageView headView;
	/**
	 * Local file path of the newly picked avatar; it stays null until the picker returns and is
	 * passed to the upload as it is.
	 */
	private String headUrl;
	private View headLayout;
	// 姓名
	private EditText nameText;
	private View nameLayout;
	// 性别
	private TextView genderText;
	private View genderLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_layout);
		// Keeps the keyboard hidden on entry even though the nickname field is editable.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
	public void onTaskError(String action, int state) {

	}

	private ITaskListener eventTaskListener = new ITaskListener() {

		@Override
		public void onTaskProgress(String action, Object outEntity) {

		}

		@Override
		public void onTaskFinished(String action, Object outEntity) {

			// Dismissed first so the loading dialog closes on every outcome, including a null
			// result.
			DialogUtils.dismiss();

			if (outEntity == null)
				return;

			EditUserInfoEntity entry = (EditUserInfoEntity) outEntity;

			// 如果更新成功
			DebugLog.v("url", "===" + entry.getHeadIcon());
			// A state of 1 counts as success, and only then are values saved; each is written only
			// when present in the response, so absent fields keep their stored values.
			if (1 == entry.getState()) {

				// 保存新头像地址、昵称和性别
				if (entry.getHeadIcon() != null)
					HiGoSharePerference.getInstance().setAuthHeadImg(
							entry.getHeadIcon());
				if (entry.getNickname() != null)
					HiGoSharePerference.getInstance().setAuthName(
							entry.getNickname());
				// The gender string is parsed to an int for storage; findView later shows 1 as
				// male and any other value as female.
				if (entry.getGender() != null)
					HiGoSharePerference.getInstance().setAuthSex(
							Integer.parseInt(entry.getGender()));

				// 上报TalkingData登录
				TalkingDataAdTracking
						.trackLogin(HiGoSharePerference.getInstance().getUID());

				// The screen closes only on success, so after the failure toast the form stays
				// open for another try.
				UserInfoAcitivity.this.finish();
			} else {
				ToastUtils.showToast("更新失败");
			}
		}

		@Override
		public void onTaskError(String action, int state) {
			DialogUtils.dismiss();

			ToastUtils.showToast(R.string.net_exception);
		}

		@Override
		public void onTaskBegin(String action) {
		}
	};

	@Override
	public void onTitleBarClick(Object item) {
		// Without a network connection nothing is checked or sent.
		if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
			ToastUtils.showToast(R.string.net_exception);
			return;
		}
		// The item is the tag given to setRight in findView, so case 1 is the save button.
		int index = (Integer) item;
		switch (index) {
		case 1:
			// 判断昵称是否为空
			String editName = nameText.getText().toString();
			if (TextUtils.isEmpty(editName)) {
				ToastUtils.showToast(this
						.getString(R.string.nickname_empty));
			} else if (editName.length() > 20) {
				ToastUtils
						.showToast(R.string.ta_endorsement_edittext_username_length_limit);
			} else {
				// 编辑昵称PV/UV统计
				if (!editName.equals(HiGoSharePerference.getInstance()
						.getAuthName())) {
					TCAgent.onEvent(this, "2.0.0+我TAB_点击编辑昵称PVUV");
				}
				// A visible dialog means an upload is already running, so another tap only shows a
				// toast and does not send a second request.
				if (DialogUtils.isShowing()) {
					ToastUtils.showToast(R.string.uploading);
				} else {
					// 上传用户信息
					DialogUtils.showLoading2_v4(this,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							}, false);

					// The parameters are built and the upload started off the main thread; the
					// result comes back through eventTaskListener.
					new Thread(new Runnable() {

						@Override
						public void run() {
							Map<String, Object> paramenters = StringUtils
									.getEditUserInfo(nameText.getText()
											.toString(), genderText.getText()
											.toString(), headUrl);
							TaskUtils.getInstance().runHttpClientUpload(
									"cn.mivabex.KEY_EDIT_USER_INFO",
									HiGoUrl.URL_EDIT_USER_INFO, paramenters,
									eventTaskListener, null,
									new PAEditUserInfo());
						}
					}).start();

				}
			}
			break;
		}
	}

	@Override
	protected void findView() {
		this.titleBar = (TitleBar) findViewById(R.id.title_bar);
		this.titleBar.setTitle("个人信息");
		this.titleBar.setRight("保存", 1);
		this.titleBar.setTitleBarListener(this);

		this.headLayout = findViewById(R.id.head_layout);
		this.nameLayout = findViewById(R.id.name_layout);
		this.genderLayout = findViewById(R.id.gender_layout);
		this.nameText = (EditText) findViewById(R.id.name_text);
		this.genderText = (TextView) findViewById(R.id.gender_text);
		this.headView = (CircleImageView) findViewById(R.id.user_head);

		// Moves the cursor to the end of the filled-in name so typing appends to it.
		this.nameText.clearFocus();
		this.nameText.setText(HiGoSharePerference.getInstance().getAuthName());
		CharSequence text = nameText.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		// Stored sex 1 shows as male; any other value shows as female.
		this.genderText.setText(HiGoSharePerference.getInstance().getAuthSex() == 1 ? "男"
				: "女");
		this.headView.setUrl(HiGoSharePerference.getInstance().getAuthHeadImg(),
				getResources().getDrawable(R.drawable.bg_headicon_girl));
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		this.headLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 更换头像PV/UV统计
				TCAgent.onEvent(UserInfoAcitivity.this, "2.0.0+我TAB_点击更换头像PVUV");
				HiGoApplication.mInputMethodManager.hideSoftInputFromWindow(
						nameText.getWindowToken(), 2);

				Bundle b = new Bundle();
				b.putBoolean("startActity_for_result", true);
				// This request code must match the 207 check in onActivityResult, or the picked
				// image is ignored.
				b.putInt("requestCode", 207);
				b.putInt("ALBUM_MODE", 0);
				b.putBoolean("ALBUM_CROPPER", true);
				ProtocolUtil.jumpOperate(UserInfoAcitivity.this,
						ProtocolList.ACTIVITY_ALBUM_CAMERA, b,
						34);
			}
		});
		this.genderLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 编辑性别PV/UV统计
				TCAgent.onEvent(UserInfoAcitivity.this, "2.0.0+我TAB_点击编辑性别PVUV");
				HiGoApplication.mInputMethodManager.hideSoftInputFromWindow(
						nameText.getWindowToken(), 2);
				CustomMenu menu = new CustomMenu(UserInfoAcitivity.this,
						UserInfoAcitivity.this);
				List<CustomMenuItem> itemList = new ArrayList<CustomMenuItem>();
				// The ids 1, 2 and 3 mirror the cases in onClick, where 1 and 2 set the gender
				// label and any other id changes nothing.
				itemList.add(new CustomMenuItem("男", 1));
				itemList.add(new CustomMenuItem("女", 2));
				itemList.add(new CustomMenuItem("取消", 3));
				menu.setMenuList(itemList);
				menu.show();
			}
		});
	}

	@Override
	protected void onFinishLoad(Object object) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 1:
			genderText.setText("男");
			break;
		case 2:
			genderText.setText("女");
			break;
		default:
			break;
		}
	}

	@Override
	public View Obtain(CustomMenuItem item, LayoutInflater layoutInflater) {
		// Each menu row is a centred, clickable black text view at size 18 showing the item's
		// title.
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18.0f);
		tv.setTextColor(Color.BLACK);
		tv.setText(item.getTitle());
		tv.setClickable(true);
		return tv;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 207 that carries data is handled.
		if (207 == requestCode && Activity.RESULT_OK == resultCode
				&& null != data) {
			ArrayList<String> list = data
					.getStringArrayListExtra("ALBUM_DATA");
			if (list != null) {
				// Every returned path is loaded in turn, so with several paths the last one ends
				// up in headUrl and on the view.
				for (int i = 0; i < list.size(); i++) {
					// 加载头像
					headView.setTag(list.get(i));
					headUrl = list.get(i);
					ImageLoader.getInstance().displayImage(
							"file:///" + list.get(i), headView,
							new DisplayImageOptionsUtil().getOptionsRGB565(0));
				}
			}
		}
	}
}
