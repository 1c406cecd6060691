/*
 * Hosts two fragments for the lovely-friend page: a show fragment, which is created first, and an
 * execute fragment, which is created on demand. It switches between them by hiding the root view
 * of one. ActivityPageDataCenter delivers its results through the ProductImpListener callbacks,
 * some of them from a worker thread. onDataImp and onNetException only post messages, and the
 * handler applies the data on the main thread to whichever fragment is visible. The "from" extra
 * (2 or 3) decides whether a single entity or a whole list is expected.
 */
package cn.mivabex.higo.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import cn.evnofen.framework.utils.ListUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragment;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.entitys.AddressEntity;
import cn.mivabex.higo.app.entitys.ResultObject;
import cn.mivabex.higo.app.product.ProductImpListener;
import cn.mivabex.higo.app.utils.ToastUtils;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class ActivityPageActivity extends BaseFragmentActivity implements
		IActivityChangeListener, ProductImpListener {

	private static final int NET_EXCEPTION = 1;// 网络异常
	private static final int ORDER_LOVELY = 2;
	private static final int REFERSH = 3;
	private ActivityPageShowFragment showFragment;
	private ActivityPageExecuteFragment executeFragment;
	public static final String ACTIVIET_PAGE = "activity_page";
	private ArrayList<ActivityPageEntity> datas = new ArrayList<ActivityPageEntity>();// 请求网络后得到的数据集合的总和

	private int from = 2;// 数据来源 2单品撩友 3购物车撩友
	private IActivityDataChange dataListener;

	@Override
	protected void findView() {

	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onFinishLoad(Object result) {

	}

	@Override
	public BaseFragment onCreateFragment() {
		showFragment = new ActivityPageShowFragment();
		mContentFragment = showFragment;
		return mContentFragment;
	}

	@Override
	protected void initData() {
		// Requires the launching intent to carry extras; "from" falls back to 2 when it is absent.
		from = getIntent().getExtras().getInt("from", 2);
		showFragment.setFragmentChange(this);
		ActivityPageDataCenter.getInstance(this).initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * fragment之间传值和通信
	 */
	@Override
	public void onFragmentChange(Object object) {
		// The view tag must be a non-null Integer for the unboxing comparison: 1 opens the execute
		// page and 2 returns to the show page.
		if (object instanceof View
				&& (Integer) ((View) object).getTag() == 1) {

			// 统计数据
			if (from == 3) {
				TCAgent
						.onEvent(this, "1.1.0+撒娇结算页商品点击PVUV",
								null);
			}

			// Drops any execute fragment from an earlier tap, so base_container holds only one at
			// a time.
			if (executeFragment != null) {
				getSupportFragmentManager().beginTransaction()
						.remove(executeFragment).commit();
			}
			executeFragment = new ActivityPageExecuteFragment();
			executeFragment.setFragmentChange(this);

			showFragment.getRootView().setVisibility(View.GONE);

			// The first entity's share title becomes the user's edit text if the show fragment
			// returns one, otherwise its lovely remark.
			if (!ListUtils.isEmpty(datas)) {
				datas.get(0).setShareTitle(
						showFragment.getEditText() != null ? showFragment
								.getEditText() : datas.get(0).getLovelyRemark());
			}
			executeFragment.setDatas(datas);
			executeFragment.setFromOrderList(getIntent().getExtras().getString(
					"order_code"));
			getSupportFragmentManager().beginTransaction().add(
					R.id.base_container, executeFragment).commit();

		} else if (object instanceof View
				&& (Integer) ((View) object).getTag() == 2) {
			// Tag 2 assumes executeFragment was already created by a tag 1 tap.
			showFragment.getRootView().setVisibility(View.VISIBLE);
			executeFragment.getRootView().setVisibility(View.GONE);
		}
	}

	/**
	 * Created in a field initializer of the activity, so it handles messages on the main thread;
	 * this is where all UI updates from data-center callbacks happen.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NET_EXCEPTION:
				ToastUtils.showToast(R.string.net_exception);
				break;
			case UPDATE:
				// An address is applied only while the execute page is visible; otherwise it is
				// discarded.
				if (msg.obj instanceof AddressEntity) {
					if (executeFragment != null
							&& executeFragment.getRootView().getVisibility() == View.VISIBLE) {
						executeFragment.setAddress(msg.obj);
					}
				} else {
					if (showFragment != null&& showFragment.getRootView().getVisibility() == View.VISIBLE) {
						// For from 2, each entity is appended to datas, so repeated loads
						// accumulate.
						if (from == 2) {
							ActivityPageEntity entity = (ActivityPageEntity) msg.obj;
							entity.setFrom(2);
							datas.add(entity);// 把网络返回的撩友数据添加到集合中
							showFragment.setData(entity);
						} else if (from == 3) {
							// For from 3, the incoming cart list replaces datas, so every item is
							// re-tagged with its source.
							datas = (ArrayList<ActivityPageEntity>) msg.obj;
							// 给所有数据赋值来源标志 方便后面区分 购物车来源的数据
							for (ActivityPageEntity item : datas) {
								item.setFrom(from);
							}
							showFragment.setDatas(datas);
						}
					}
					// An order id produced by getOrederMakeSuccess arrives as an
					// ActivityPageEntity and reaches the execute page only if it is visible.
					if (executeFragment != null && executeFragment.getRootView().getVisibility() == View.VISIBLE) {
						 if (msg.obj instanceof ActivityPageEntity) {
							executeFragment
									.setOrderId(((ActivityPageEntity) msg.obj)
											.getOrderId());
						}
					}
				}
				break;
			case RESULT_MSG:
				ResultObject resultObject = (ResultObject) msg.obj;
				// Only code 1 shows the server message; other codes are ignored.
				switch (resultObject.getCode()) {
				case RESULT_CODE_1:
					ToastUtils.showToast(resultObject.getMsg());
					break;

				default:
					break;
				}
				break;
			}

		}
	};

	@Override
	public void onNetException() {
		handler.sendEmptyMessage(NET_EXCEPTION);
	}

	/**
	 * Message type for every payload that is not a ResultObject.
	 */
	private static final int UPDATE = 0;// 更新普通信息库

	@Override
	public void onDataImp(Object object) {
		// This callback can run on the data center's worker thread, so the payload is only wrapped
		// and posted to the handler.
		Message msg = new Message();
		if (object instanceof ResultObject) {
			msg.obj = (ResultObject)object;
			msg.what = RESULT_MSG;
			handler.sendMessage(msg);
		} else {
			msg.obj = object;
			msg.what = UPDATE;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onShowToast(Object object) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (executeFragment != null) {
			executeFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static final int RESULT_CODE_1 = 1;
	public static final int RESULT_MSG = 4;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the execute page is visible, Back swaps to the show page and returns before
			// super, so the activity stays open.
			if (executeFragment != null && executeFragment.getRootView() != null
					&& executeFragment.getRootView().getVisibility() == View.VISIBLE) {
				showFragment.getRootView().setVisibility(View.VISIBLE);
				executeFragment.getRootView().setVisibility(View.GONE);
				return false;
			}
			// 退出页面时释放数据中心
			ActivityPageDataCenter.getInstance(this).onDestory();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		// Also released on stop; a later getInstance call will bind to whatever context calls it.
		ActivityPageDataCenter.getInstance(this).onDestory();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
