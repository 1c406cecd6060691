/*
 * Withdrawal form: collects an amount, a payment account and the holder's real name, checks them,
 * and posts them as an HTTP request through TaskUtils with this activity as listener. findView
 * builds the amount hint from the available cash in the launching extras and prefills the account
 * saved after the last successful withdrawal. setListener wires the confirm button. The loading
 * dialog shown on submit is closed in onTaskFinished or onTaskError. On success the submitted
 * values go to the result screen and this screen finishes.
 */
package cn.mivabex.higo.app.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.evnofen.framework.task.ITaskListener;
import cn.evnofen.framework.task.TaskUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.HiGoUrl;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.parses.PState;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.StringUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.TitleBar;

import com.tendcloud.tenddata.TCAgent;

public class WithdrawCashAcitivity extends BaseFragmentActivity implements
		ITaskListener, View.OnClickListener, TitleBar.ITiltleBarListener {

	private TitleBar titleBar;
	private Button confirmBt;
	private EditText feeEdit;
	private EditText accountEdit;
	private EditText userName;
	/**
	 * account, fee and userNameString are set on each confirm tap and read again in
	 * processSuccessfull after the request returns, so the result screen gets the values that were
	 * sent.
	 */
	private String account;//支付宝账号
	private float fee;// 提现金额
	/**
	 * Read once in findView and used only for the amount hint.
	 */
	private float cashHint;// 可提现金额
	private String userNameString;//真实用户名

	/**
	 * Bundle keys that WithdrawCashResultAcitivity reads back under the same names.
	 */
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_CASH = "cash";
	public static final String KEY_USERNAME = "name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cash_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		TCAgent.onEvent(this, "2.0.0+我TAB_钱包_提现页面，访问PVUV");
	}

	public void onTitleBarClick(Object tag) {
		int id = (Integer) tag;
		switch (id) {
		case 1:
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void findView() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("提现");
		confirmBt = (Button) findViewById(R.id.confirm_bt);
		feeEdit = (EditText) findViewById(R.id.fee);
		accountEdit = (EditText) findViewById(R.id.account);
		userName = (EditText) findViewById(R.id.ta_endorsement_username);
		// The launching intent must carry an extras Bundle; if it has no KEY_CASH entry, getFloat
		// returns 0 and the hint ends in 0.0.
		cashHint = getIntent().getExtras().getFloat(KEY_CASH);
		// The number is appended with float formatting, so 12.5f gives the resource text followed
		// by 12.5.
		feeEdit.setHint(getString(R.string.ta_endorsement_withdraw_cash)+cashHint);
		accountEdit.setText(HiGoSharePerference.getInstance().getLastAlipayAccount());
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		// confirmBt is assigned in findView, so findView has to run before this method.
		confirmBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline taps stop here, before any field is read or checked.
				if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
					ToastUtils.showToast(R.string.net_exception);
					return;
				}
				account = accountEdit.getText()
						.toString();
				// Only the name is trimmed, so a name of spaces counts as empty while the account
				// is taken as typed.
				userNameString=userName.getText().toString().trim();
				// If the text cannot be parsed, fee is set to 0, which the fee<=0 check
				// rejects.
				try {
					fee = Float.valueOf(feeEdit.getText()
							.toString());
				} catch (Exception e) {
					fee = 0;
				}

				// Checks run in the order account, name, amount; the first failure shows its own
				// toast and nothing is sent.
				if (TextUtils.isEmpty(account)) {
					ToastUtils
							.showToast(getString(R.string.ta_endorsement_edittext_alipay_null));
					return;
				}else if (TextUtils.isEmpty(userNameString)) {
					ToastUtils
							.showToast(getString(R.string.ta_endorsement_edittext_username_null));
					return;
				} else if (fee<=0) {
					ToastUtils.showToast(getString(R.string.ta_endorsement_editext_info_less_than_0));
					return;
				}
				TCAgent.onEvent(WithdrawCashAcitivity.this, "2.0.0+我TAB_钱包_提现页面，点击确认PVUV");
				// Shown before the request starts; onTaskFinished and onTaskError both dismiss it.
				DialogUtils.showLoading2_v4(WithdrawCashAcitivity.this,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}, false);

				TaskUtils
						.getInstance()
						.runHttpClientPostUrl(
								"cn.mivabex.KEY_WALLET_DETAIL",
								HiGoUrl.URL_WITHDRAW_CASH,
								StringUtils.getCheckPresaleWithDrawCashUrl(
										account, fee, userNameString),
										WithdrawCashAcitivity.this, null, new PState());
			}
		});

	}

	@Override
	protected void onFinishLoad(Object object) {

	}

	@Override
	public void onTaskBegin(String action) {

	}

	@Override
	public void onTaskProgress(String action, Object outEntity) {

	}

	@Override
	public void onTaskFinished(String action, Object outEntity) {
		// Dismissed before the result is examined. A response that is not a StateEntity, or whose
		// state is neither 1 nor 2, just closes the dialog and shows nothing.
		DialogUtils.dismiss();
		if (outEntity != null && outEntity instanceof StateEntity) {
			StateEntity result = ((StateEntity) outEntity);
			int state = result.getState();
			if (state == 1) {
				processSuccessfull();
			} else if (state == 2) {
				processShowMsg(result.getMsg());
			}
		}
	}

	/**
	 * 提现成功
	 */
	private void processSuccessfull() {
		String url = ProtocolList.ACTIVITY_WITHDRAW_CASH_RESULT;
		Bundle bundle = new Bundle();
		// Carries the values captured at tap time under the keys the result screen reads.
		bundle.putString(KEY_ACCOUNT, account);
		bundle.putFloat(KEY_CASH, fee);
		bundle.putString(KEY_USERNAME, userNameString);
		ProtocolUtil.jumpOperate(this, url, bundle, 37);
		// Saved only on success, so the prefill in findView shows the last account whose
		// withdrawal went through.
		saveLastAlipayAccount(account);
		// Finishing after the jump removes the form from the back stack.
		this.finish();
	}
	
	/**
	 * 保存上次提现的支付宝账号
	 * @param last
	 */
	private void saveLastAlipayAccount(String last){
		HiGoSharePerference.getInstance().saveLastAlipayAccount(last);
	}

	/**
	 * 提现状态显示提示
	 * 
	 * @param msg
	 */
	private void processShowMsg(String msg) {
		ToastUtils.showToast(msg);
	}

	@Override
	public void onTaskError(String action, int state) {
		DialogUtils.dismiss();
		// Every error state gets the same network message; the state value itself is not shown.
		ToastUtils.showToast(R.string.net_exception);
	}

}
