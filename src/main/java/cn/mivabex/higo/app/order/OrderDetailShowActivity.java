/*
 * Shows an existing order read-only. `initData` creates the adapter and the data center, then
 * calls `initData2` with the launching intent. Results arrive in `onDataImp` or `onNetException`,
 * which post to the `Handler` so that views change on the thread that created the activity.
 * `onDataImp` builds the rows in order: an address row (type 10, not clickable), the shopping
 * list, a fee row (11) and an order row (14). Back, by key or title bar, goes through
 * `gotoOrderList`, which either just finishes or reopens the order list asking it to refresh.
 */
package cn.mivabex.higo.app.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.HiGoApplication;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragmentActivity;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductImpListener;
import cn.mivabex.higo.app.utils.NotificationUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.HiGoLoadingView;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class OrderDetailShowActivity extends BaseFragmentActivity implements
		ProductImpListener, HiGoLoadingView.onLoadingListener {

	/**
	 * Bundle key sent to the order list so that it refreshes on return.
	 */
	public static final String REFERSH_ORDER_LIST="refersh_orderlist";
	private OrderTitleBar mTitleBar;
	private ListView mListView;
	private HiGoLoadingView loadingView;
	private OrderDetailDataCenter mDataCenter;

	/**
	 * `onDataImp` appends rows to this list without clearing it first; the item-click handler
	 * indexes into it.
	 */
	private ArrayList<ProductDetailItem> mData = new ArrayList<ProductDetailItem>();
	private OrderDetailAdapter mAdapter;

	
	private OrderItem orderItem;
	/**
	 * Read from the `fromWhere` extra, defaulting to -1; only 11 makes back simply finish.
	 */
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_show_layout);

	}

	private static final int UPDATE = 1;
	private static final int UPDATE_TITLE = 2;
	private static final int NET_EXCEPTION = 3;
	/**
	 * Created during field initialisation, so it uses the looper of the thread that constructs the
	 * activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE:
				loadingView.setLoadinVisiable(false);
				// The adapter is attached on first data, then given a copy of the list through
				// `setData`.
				mListView.setAdapter(mAdapter);
				mAdapter.setData((ArrayList<ProductDetailItem>) msg.obj);
				mAdapter.notifyDataSetChanged();
				// A status of "0" posts an order notification keyed by the intent's `orderCode`;
				// any other status or `null` cancels it.
				if(orderItem.getOrderStatus() != null && orderItem.getOrderStatus().equals("0")){//如果是待支付
					NotificationUtils.sendOrderNotify(OrderDetailShowActivity.this,getIntent().getExtras().getString("orderCode"));
				}else{
					NotificationUtils.cancelOrderNotify(OrderDetailShowActivity.this,getIntent().getExtras().getString("orderCode"));
				}
				
				break;
			case NET_EXCEPTION:
				loadingView.setLoadinVisiable(true);
				loadingView.setLodaFaile(true);
				ToastUtils.showToast(R.string.net_exception);
				break;
			case UPDATE_TITLE:
				mTitleBar.setOrderInfo(orderItem);
				break;
			}
		};
	};

	@Override
	protected void findView() {
		mTitleBar = (OrderTitleBar) findViewById(R.id.title_bar);
		mListView = (ListView) findViewById(R.id.order_listview);
		loadingView = (HiGoLoadingView) findViewById(R.id.loading_layout);
		loadingView.setBackgroundResource(R.color.white);
		loadingView.setLoadinVisiable(true);
		loadingView.setLoadingListener(this);
	}

	@Override
	protected void initData() {

		LogUtils.hwp_e("hwp", "订单展示==");

		mAdapter = new OrderDetailAdapter(this);
		mDataCenter = new OrderDetailDataCenter(this);
		mDataCenter.setDataListener(this);
		mDataCenter.initData2(getIntent());
		from = getIntent().getIntExtra("fromWhere", -1);

	}

	@Override
	protected void setListener() {
		mTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoOrderList();

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions match `mData` because the adapter holds a copy of this same list.
				// Only product rows (layout 8) respond to clicks.
				if (mData != null && position >= 0 && position < mData.size()) {
					ProductDetailItem tmp = mData.get(position);

					if (8 == tmp.getLayoutType()) {
						// A row whose `isCoupon` trims to "1" shows a toast instead of opening its
						// link.
						if (tmp.getIsCoupon() != null&&tmp.getIsCoupon().trim().equals("1")) {// 不做详情页的跳转
							ToastUtils.showToast(R.string.coupon_product_nullsee);
						} else {
							TCAgent.onEvent(
									OrderDetailShowActivity.this,
									"购物车界面",
									"购物车商品PVUV",
									HiGoStatistics.getMap(
											new String[][] { HiGoStatistics
													.addKey("ID",
															tmp.getPid()) }));
							ProtocolUtil.jumpOperate(OrderDetailShowActivity.this, tmp.getLinkUrl(), null,
									8);
						}
					}

				}
			}
		});

	}

	@Override
	protected void onFinishLoad(Object tag) {

	}

	@Override
	public void onNetException() {
		handler.sendEmptyMessage(NET_EXCEPTION);
	}

	@Override
	public void onDataImp(Object entity) {

		if (entity != null && entity instanceof ProductEntity) {
			LogUtils.hwp_e("hwp", "order show  dataimp");
			ProductEntity info = (ProductEntity) entity;
			orderItem = info.getOrderItem();
			// The pay time shown in the title comes from the entity's date-added value.
			orderItem.setPayTime(info.getDateAddTime());
			// The title update is posted before the list update, so the handler applies it first.
			handler.sendEmptyMessage(UPDATE_TITLE);
			AddressItem tmp = new AddressItem();
			tmp.setLayoutType(10);
			tmp.setShowIDCard(false);
			// Province and address are joined with no separator between them.
			tmp.setAddressName(info.getAddress().getProvince()
					+ info.getAddress().getAddressName());
			tmp.setTel(info.getAddress().getTel());
			tmp.setName(info.getAddress().getName());
			tmp.setAddressID(info.getAddress().getAddressID());
			tmp.setCanClick(false);
			tmp.setCardimg(info.getAddress().getCardimg());

			ProductDetailItem item = new ProductDetailItem();
			item.setLayoutType(11);
			item.setForeignfee(info.getForeignfee());
			item.setDomestic_fee(info.getDomestic_fee());
			item.setTariff_fee(info.getTariff_fee());
			item.setCost_fee(info.getCost_fee());
			item.setTotalMoney(info.getTotalMoney());
			item.setGoogs_fee(info.getGoogs_fee());
			item.setCoupon(info.getCoupon());
			item.setCouponCount(-1);
			item.setCouponType(info.getCouponType());
			item.setOrderItem(info.getOrderItem());

			ProductDetailItem tmp2 = new ProductDetailItem();
			tmp2.setLayoutType(14);
			tmp2.setOrderItem(orderItem);

			mData.add(tmp);
			mData.addAll(info.getShoppingList());
			mData.add(item);
			mData.add(tmp2);

			Message msg = new Message();
			msg.what = UPDATE;
			msg.obj = mData;
			handler.sendMessage(msg);

		}

	}

	@Override
	public void onShowToast(Object tag) {

	}

	@Override
	public void lodingStatus(View v) {
		// The tag must be an `Integer`, or the unboxing cast throws; only 0 triggers a reload.
		int tag = (Integer) v.getTag();
		if (tag == 0) {
			reload();
		}
	}
	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is always consumed here, so the default back handling never runs.
			gotoOrderList();
			consumed = true;
			break;
		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		}
		return consumed;
	}

	private void gotoOrderList() {
		if (from == 11) {
			finish();
		} else {
			LogUtils.hwp_e("hwp", "订单展示页面===返回");
			// A registered `OrderDetailPayActivity` is finished and unregistered, so it is not
			// left beneath the reopened order list.
			if (HiGoApplication.getInstance().getActivity(
					"OrderDetailPayActivity") != null) {
				HiGoApplication.getInstance()
						.getActivity("OrderDetailPayActivity").finish();
				HiGoApplication.getInstance().removeActivity(
						"OrderDetailPayActivity");
			}
			Bundle bundle = new Bundle();
			bundle.putBoolean(REFERSH_ORDER_LIST, true);
			ProtocolUtil.jumpOperate(OrderDetailShowActivity.this,
					ProtocolList.ACTIVITY_ORDER, bundle,
					13);
			finish();
		}
	}
}
