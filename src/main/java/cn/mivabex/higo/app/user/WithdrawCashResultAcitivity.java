/*
 * Shows the amount, account and name sent by the withdrawal form under WithdrawCashAcitivity's
 * keys. initData copies the extras into fields, and onFinishLoad writes them into the views
 * located in findView. The confirm button only closes the screen, and since this screen sends no
 * requests its task callbacks are empty.
 */
package cn.mivabex.higo.app.user;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.evnofen.framework.task.ITaskListener;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.view.TitleBar;

public class WithdrawCashResultAcitivity extends BaseFragmentActivity
		implements ITaskListener, View.OnClickListener, TitleBar.ITiltleBarListener {

	private TitleBar titleBar;
	private TextView feeText;
	private TextView accountText;
	private TextView userNameTextView;
	private Button confirmBt;
	
	
	/**
	 * Filled in initData and held until onFinishLoad puts them on screen.
	 */
	private String account;
	private float fee;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cash_result_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
		titleBar.setTitle("提现详情");
		feeText = (TextView) findViewById(R.id.fee);
		accountText = (TextView) findViewById(R.id.account);
		confirmBt = (Button) findViewById(R.id.confirm_bt);
		userNameTextView = (TextView)findViewById(R.id.cash_result_name);
	}

	@Override
	protected void initData() {
		// Runs in the background task: the text views are filled in onFinishLoad, on the main thread.
		account = getIntent().getStringExtra(WithdrawCashAcitivity.KEY_ACCOUNT);
		// Without a KEY_CASH extra, fee becomes -1f and the amount reads ¥-1.0.
		fee = getIntent().getFloatExtra(WithdrawCashAcitivity.KEY_CASH, -1f);
		userName = getIntent().getStringExtra(WithdrawCashAcitivity.KEY_USERNAME);
	}

	@Override
	protected void setListener() {
		confirmBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen without setting a result.
				finish();
			}
		});

	}

	@Override
	protected void onFinishLoad(Object object) {
		// Float concatenation always prints at least one decimal, so 100f shows as ¥100.0 and
		// 12.5f as ¥12.5.
		feeText.setText("¥"+fee);
		accountText.setText(account);
		userNameTextView.setText(userName);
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

}
