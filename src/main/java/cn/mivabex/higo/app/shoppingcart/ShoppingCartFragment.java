/*
 * Shows the shopping cart as a list with a running total, a select-all toggle, an edit mode for
 * deleting rows and two ways to proceed: checkout and the sajiao action. ShoppingCartDataCenter
 * loads and changes the cart and reports back through onDataImp and onNetException; list refreshes
 * are posted to the handler as UPDATA messages. mData, allMoney, isSelected and isEditStatus are
 * shared by every handler. allMoney only grows inside floatToIntMoney, so each recount sets it to
 * 0 first. A checkout or sajiao click stores doAction (and orderData for checkout) and then calls
 * goToLoginCenter, which either runs fromLogin at once or opens login and lets onActivityResult
 * call it.
 */
package cn.mivabex.higo.app.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.imageloader.core.listener.PauseOnScrollListener;
import cn.evnofen.framework.log.LogUtils;
import cn.evnofen.framework.utils.ListUtils;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragment;
import cn.mivabex.higo.app.HiGoSharePerference;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.activity.ActivityProductEntity;
import cn.mivabex.higo.app.maintab.MainTabActivity;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.ProductImpListener;
import cn.mivabex.higo.app.user.UserLoginView;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.HiGoLoadingView;
import cn.mivabex.higo.app.view.TitleBar;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class ShoppingCartFragment extends BaseFragment implements
		ProductImpListener, TitleBar.ITiltleBarListener,
		ProductShoppingView.ICheckSelectListener,
		HiGoLoadingView.onLoadingListener, ProductShoppingView.ICountsListener {
	/**
	 * UPDATA and NET_EXCEPTION are message codes for the handler below.
	 */
	private static final int UPDATA = 0;
	private static final int NET_EXCEPTION = 1;
	/**
	 * These are the values of doAction that fromLogin switches on; sharing the value 1 with
	 * NET_EXCEPTION is harmless because the two sets are read by different switches.
	 */
	private static final int GOTO_ORDER_PAY_VIEW = 1;
	private static final int GOTO_ACTIVITY_VIEW = 2;
	/**
	 * Cart rows. Type "2" rows are the priced, selectable items; the deletion code keeps a type
	 * "1" row only while a type "2" row follows it. onDataImp replaces this list wholesale, so the
	 * adapter only sees the new list after it is handed over again with setData.
	 */
	private ArrayList<ProductDetailItem> mData = new ArrayList<ProductDetailItem>();
	private ShoppingCartAdapter adapter;
	private TitleBar titleBar;
	private ListView listView;
	private TextView balance;
	private ImageView selectAll;
	private TextView allPrise;
	private RelativeLayout empty1, empty2;
	private RelativeLayout emptyView;
	private LinearLayout bottom;
	private TextView allPriseDes;
	private ShoppingCartDataCenter dataCenter;
	/**
	 * Mirrors the select-all icon; setSelectData sets it true only when no type "2" row is left
	 * unselected.
	 */
	private boolean isSelected = false;
	/**
	 * Accumulator filled by floatToIntMoney, which only adds to it, so every path that recomputes
	 * the total resets it to 0 first.
	 */
	private float allMoney; // 所有选择的货物的总额
	private HiGoLoadingView loadingView;
	/**
	 * Set in showSajiaoMoney from allMoney and sajiaoDistinct.
	 */
	private int sajiaoMoney;
	private String sajiaoDistinct;
	private TextView sajiao;
	/**
	 * True between setViewChange(0) and setViewChange(1). While it is true, the balance button
	 * deletes, item clicks are ignored and the totals are hidden.
	 */
	private boolean isEditStatus = false;
	/**
	 * The first onCreateView call only clears this flag; views are found and listeners attached
	 * only on later calls.
	 */
	private boolean isFirst = true;
	private View rootView;
	private RelativeLayout vLayoutSelectAll;
	private RelativeLayout vLayoutAllPrise;
	private LinearLayout vLayoutBalance;
	private RelativeLayout view;
	/**
	 * The action fromLogin performs once the user is known to be logged in.
	 */
	private int doAction;
	/**
	 * "pid_price_count" strings built by the checkout click. fromLogin sends them to
	 * checkShopping, and onDataImp hands them to the order page on success and then sets the field
	 * to null.
	 */
	private ArrayList<String> orderData;
	/**
	 * The last cart entity from onDataImp. showSajiaoMoney dereferences it, so the UPDATA branch
	 * relies on it being set before that step.
	 */
	private ProductEntity shoppingEntity;
	private UserLoginView loginView;

	/**
	 * UPDATA marks every type "2" row selected and adds it to allMoney, so each load or resume
	 * starts with the whole cart selected. The whole switch sits in one try, so an exception stops
	 * the remaining view updates of that message.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATA:
					// Example: rows priced "12" with count "2" and "5.5" with count "1" give
					// allMoney 24 + 5.5 = 29.5.
					for (int i = 0; i < mData.size(); i++) {
						if (mData.get(i).getType().equals("2")) {
							mData.get(i).setSelected(true);
							String prise = mData.get(i).getRmbPrice();
							floatToIntMoney(prise, mData.get(i).getCounts());
						}
					}
					isSelected = true;
					balance.setText(getString(R.string.pay_now));
					allPrise.setText(" ¥" + allMoney);
					selectAll
							.setImageResource(R.drawable.cart_deletechecked_v2);
					// For an empty list, the empty page is shown only if the loading view is not
					// visible, so it does not appear over an ongoing load.
					if (mData.size() == 0) {
						if (!(loadingView != null && loadingView
								.getVisibility() == View.VISIBLE)) {
							setEmptyView(0);
						}
					} else {
						loadingView.setLoadinVisiable(false);
						titleBar.setRight(getString(R.string.edit), 0);
					}
					adapter.setData(mData);
					adapter.notifyDataSetChanged();
					showSajiaoMoney();

					break;

				case NET_EXCEPTION:
					// The error page replaces the list only when nothing is loaded; an existing
					// list stays and the user only gets the toast.
					if (mData == null || mData.size() == 0) {
						loadingView.setLoadinVisiable(false);
						setEmptyView(1);
					}
					ToastUtils.showToast(R.string.net_exception);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.shopping_cart_layout, null);

		// Because of this branch, adapter, titleBar and the other views stay null after the first
		// creation until a second call runs findView.
		if (isFirst) {
			isFirst = false;
		} else {
			findView();
			initData();
			setListener();
		}
		return rootView;
	}

	public View getRootView() {
		return rootView;
	}

	@Override
	protected void findView() {
		view = (RelativeLayout) rootView.findViewById(R.id.rootview);
		bottom = (LinearLayout) rootView.findViewById(R.id.bottom);
		titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);

		listView = (ListView) rootView.findViewById(R.id.shopping_listview);
		balance = (TextView) rootView.findViewById(R.id.balance);
		selectAll = (ImageView) rootView.findViewById(R.id.select_all);
		allPriseDes = (TextView) rootView
				.findViewById(R.id.all_prise_description);
		allPrise = (TextView) rootView.findViewById(R.id.all_prise);

		emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);
		empty1 = (RelativeLayout) rootView.findViewById(R.id.empty1);
		empty2 = (RelativeLayout) rootView.findViewById(R.id.empty2);

		loadingView = (HiGoLoadingView) rootView
				.findViewById(R.id.loading_layout);

		sajiao = (TextView) rootView.findViewById(R.id.sajiao);
		vLayoutSelectAll = (RelativeLayout) rootView
				.findViewById(R.id.select_all_layout);
		vLayoutAllPrise = (RelativeLayout) rootView
				.findViewById(R.id.all_prise_layout);
		vLayoutBalance = (LinearLayout) rootView.findViewById(R.id.balance_layout);

		// The loading view stays up until onDataImp or the NET_EXCEPTION branch hides it.
		loadingView.setLoadinVisiable(true);
		loadingView.setLoadingListener(this);
		adapter = new ShoppingCartAdapter(this.getActivity());
		listView.setAdapter(adapter);
		titleBar.setTitle(R.drawable.im_su_logo);

		titleBar.setRight("", -1);
		bottom.setVisibility(View.VISIBLE);
		// Exact class comparison: the left title button is hidden only when the host is exactly
		// MainTabActivity.
		if (this.getActivity().getClass() == MainTabActivity.class) {
			titleBar.setLeft(false);
		} else {
			titleBar.setLeft(true);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// allMoney is reset before UPDATA is posted because the handler adds every type "2" row
		// again; without the reset each resume would add the cart total on top of the old one.
		if (mData != null) {
			allMoney = 0;
			Message msg = new Message();
			msg.what = UPDATA;
			handler.sendMessage(msg);
		}
		adapter.setSelectListener(this);
		adapter.setICountsListener(this);
	}

	/**
	 * 数据初始化
	 */
	@Override
	protected void initData() {
		// Stale rows are dropped before the fetch, and the loading view is posted to the UI
		// thread.
		if (mData != null)
			mData.clear();
		// The background task runs this: the loading view is shown from the main thread.
		if (loadingView != null)
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					loadingView.setLoadinVisiable(true);
				}
			});
		// The data center is shared through getInstance; setListener routes its results to
		// onDataImp and onNetException of this fragment, and getShoppingList starts the load.
		dataCenter = ShoppingCartDataCenter.getInstance(getActivity());
		dataCenter.setListener(this);
		dataCenter.getShoppingList();

		PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true);
		listView.setOnScrollListener(listener);
	}

	public void setTitleBarListener(TitleBar.ITiltleBarListener listener) {
		titleBar.setTitleBarListener(listener);
	}

	/**
	 * 钱的计算换算转换
	 * 
	 * @param prise
	 *            单个商品的金额
	 * @param countStr
	 *            商品数量
	 * @return 累计后的总额
	 */
	private float floatToIntMoney(String prise, String countStr) {

		int count = 0;
		try {
			// Adds price times count to allMoney. An integer price such as "12" is handled by the
			// first parse; a price like "5.5" makes Integer.parseInt throw after count is parsed,
			// and the catch adds 5.5 × count as a float. A count that cannot be parsed makes the
			// catch throw as well, out of this method.
			count = Integer.parseInt(countStr);
			allMoney += Integer.parseInt(prise) * count;

		} catch (Exception e) {
			e.printStackTrace();
			count = Integer.parseInt(countStr);
			allMoney += Float.parseFloat(prise) * count;
		}
		return allMoney;
	}

	private void showSajiaoMoney() {
		// The sajiao line is shown only when lovely, trimmed, equals "1"; a null value hides it.
		if (shoppingEntity.getLovely() != null
				&& shoppingEntity.getLovely().trim().equals("1")) {
			sajiao.setVisibility(View.VISIBLE);
			sajiaoDistinct = shoppingEntity.getLovelyDistinct();
			// The cast applies before the division, so the division is on ints. Example: allMoney
			// 29.5 and distinct "9.5" give 280.25, cast to 280, divided by 10 gives 28.
			sajiaoMoney = (int) (this.allMoney * Float.parseFloat(sajiaoDistinct)) / 10;
			sajiao.setText(shoppingEntity.getLovelyTxt());
		} else {
			sajiao.setVisibility(View.GONE);
		}
	}

	/**
	 * 空页面显示
	 * 
	 * @param type
	 */
	private void setEmptyView(int type) {
		// Type 0 shows empty1, the empty-cart panel. Type 1 shows empty2, the panel whose click
		// reloads. Any other value shows neither panel but still hides the bottom bar.
		bottom.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		switch (type) {
		case 0:
			empty1.setVisibility(View.VISIBLE);
			empty2.setVisibility(View.GONE);
			break;
		case 1:
			empty1.setVisibility(View.GONE);
			empty2.setVisibility(View.VISIBLE);
			break;
		}
		// The title's right button is cleared with tag -1, which setViewChange ignores.
		listView.setEmptyView(emptyView);
		titleBar.setRight("", -1);
		HiGoSharePerference.getInstance().setBuyProduct(
				HiGoSharePerference.getInstance().getBuyNum());
	}

	/**
	 * 商品信息
	 * 
	 * @return
	 */
	public ArrayList<ProductDetailItem> getShoppingData() {
		return mData;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void setListener() {
		titleBar.setTitleBarListener(this);
		sajiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sajiao button needs a connection; it then stores GOTO_ACTIVITY_VIEW so that
				// fromLogin builds the product list from the selected rows.
				if (!NetworkUtils.isNetworkConnected(getActivity())) {
					ToastUtils.showToast(R.string.net_exception);
				} else {
					TCAgent.onEvent(getActivity(), "1.1.0+撒娇结算按钮PVUV(购物车)", null);
					doAction = GOTO_ACTIVITY_VIEW;
					goToLoginCenter();
				}
			}
		});
		selectAll.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// A toggle. When all rows are selected it deselects them and leaves the total at
				// 0; otherwise moneyShow reselects every type "2" row and sums it from the zero
				// set here.
				allMoney = 0;
				if (isSelected) {
					for (int i = 0; i < mData.size(); i++) {
						mData.get(i).setSelected(false);
					}
					isSelected = false;
					selectAll.setImageResource(R.drawable.cart_unchecked_v2);
					if (isEditStatus) {
						balance.setText(getString(R.string.delete));
					} else {
						allPrise.setText(" ¥" + allMoney);
						balance.setText(getString(R.string.pay_now));
						showSajiaoMoney();
					}
				} else {
					moneyShow();
					isSelected = true;
					if (isEditStatus) {
						balance.setText(getString(R.string.delete));
						selectAll
								.setImageResource(R.drawable.cart_deletechecked_v2);
					} else {
						allPrise.setText(" ¥" + allMoney);
						balance.setText(getString(R.string.pay_now));
						selectAll
								.setImageResource(R.drawable.cart_deletechecked_v2);
						showSajiaoMoney();
					}
				}
				adapter.notifyDataSetChanged();

			}
		});

		balance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode this button deletes. Otherwise each selected row becomes
				// "pid_price_count", with an empty or null price or count replaced by "0": pid
				// "A1", price "12", count "2" gives "A1_12_2".
				if (isEditStatus) {
					deleteItem();
				} else {
					// 支付订单
					TCAgent.onEvent(getActivity(), "购物车界面", "购物车结算PVUV");
					orderData = new ArrayList<String>();
					if (mData != null) {
						for (int i = 0; i < mData.size(); i++) {
							if (mData.get(i).isSelected()) {
								// doAction is set only when at least one row is selected; with
								// none, the toast below shows and the login step is skipped.
								doAction = GOTO_ORDER_PAY_VIEW;
								String price;
								if (mData.get(i).getRmbPrice() != null
										&& !mData.get(i).getRmbPrice()
												.equals("")) {
									price = mData.get(i).getRmbPrice();
								} else {
									price = "0";
								}
								String s;
								if (mData.get(i).getCounts() != null
										&& !mData.get(i).getCounts().equals("")) {
									s = mData.get(i).getCounts();
								} else {
									s = "0";
								}
								orderData.add(mData.get(i).getPid() + "_"
										+ price + "_" + s);
							}
						}
					}
					if (ListUtils.isEmpty(orderData)) {
						ToastUtils.showToast(R.string.has_no_selected);
					} else {
						goToLoginCenter();
					}
				}
			}
		});
		emptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A visible empty2 means the load failed, so the click retries. Otherwise it opens
				// the timeline and finishes the host, except when the host is MainTabActivity.
				if (empty2.getVisibility() == View.VISIBLE) {
					reload();

				} else {
					// 清空购物车后前去购物啊
					String url = ProtocolList.PRODUCT_TIMELINE;
					Bundle bundle = new Bundle();
					bundle.putString("requestCode", "cn.mivabex.ACTION_MAIN_TIMELINE");
					ProtocolUtil.jumpOperate(getActivity(), url, bundle, 6);
					if (getActivity().getClass() != MainTabActivity.class) {
						getActivity().finish();
					}
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Item clicks do nothing in edit mode and open only rows of layout type 8; coupon
				// rows (isCoupon "1") only get a toast.
				if (isEditStatus) {
					return;
				}
				if (mData == null || position < 0 || position >= mData.size())
					return;
				ProductDetailItem tmp = mData.get(position);
				if (8 == tmp.getLayoutType()) {
					if(tmp.getIsCoupon() != null && tmp.getIsCoupon().trim().equals("1")){
						ToastUtils.showToast(R.string.coupon_product_nullsee);
					}else{
						// 统计
						TCAgent.onEvent(getActivity(), "购物车界面", "购物车商品PVUV", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", tmp.getPid())}));
						ProtocolUtil.jumpOperate(getActivity(),
								tmp.getLinkUrl(), null, 8);
						}
				}
			}

		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mData == null || position < 0 || position >= mData.size())
					return false;
				final ProductDetailItem tmp = mData.get(position);
				// Only layout type 8 rows get the delete dialog. Returning true consumes the long
				// press so no item click follows. setViewChange(1) after the deletion also leaves
				// edit mode and sends the current counts.
				if (8 == tmp.getLayoutType()) {
					// 长按商品
					DialogUtils.showOkCancel(getActivity(),
							R.string.dialog_delete_product,
							new View.OnClickListener() {

								public void onClick(View v) {
									DialogUtils.dismiss(); // 长按后删除这件商品
									deleteItem(tmp);
									setViewChange(1);
								}
							});
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 删除选中的项
	 */
	private void deleteItem() {
		ArrayList<ProductDetailItem> deleteData = new ArrayList<ProductDetailItem>();
		ArrayList<ProductDetailItem> temp = new ArrayList<ProductDetailItem>();
		// With select-all on, every row, type "1" included, is removed locally, but only the type
		// "2" rows are passed to the data center below.
		if (isSelected) {
			deleteData.addAll(mData);
			mData.clear();
			adapter.setData(this.mData);
			HiGoSharePerference.getInstance().setBuyProduct(0);
			setEmptyView(0);
			setViewChange(1);
			allPriseDes.setText("");
			sajiao.setVisibility(View.GONE);
		} else {
			// A selected row takes the type "1" row before it along when that row would be left
			// without items: either the row is last, or it also has a type "1" row after it.
			// Example: in [H1, A, H2, B, C] with H rows of type "1", deleting A removes H1 and A,
			// while deleting B removes only B.
			for (int i = 0; i < mData.size(); i++) {
				if (mData.get(i).isSelected()) {
					if (i == mData.size() - 1) {
						if (mData.get(i - 1).getType().equals("1")) {
							deleteData.add(mData.get(i - 1));
							deleteData.add(mData.get(i));
						} else {
							deleteData.add(mData.get(i));
						}
					} else {
						if (mData.get(i - 1).getType().equals("1")
								&& mData.get(i + 1).getType().equals("1")) {
							deleteData.add(mData.get(i - 1));
							deleteData.add(mData.get(i));
						} else {
							deleteData.add(mData.get(i));
						}
					}

				}
			}
			if (deleteData == null || deleteData.size() == 0) {
				ToastUtils.showToast(R.string.has_no_selected);
				return;
			} else {
				mData.removeAll(deleteData);
				// Second pass drops type "1" rows that have no type "2" row after them. Of two
				// adjacent type "1" rows, the first is removed and i is checked again, and a
				// trailing type "1" row is removed.
				try{
					for (int i = 0; i < mData.size(); i++) {
						if(i < mData.size()-1){
							if(mData.get(i).getType().equals("1") && mData.get(i+1).getType().equals("1")){
								mData.remove(i);
								i--;
							}
						}else{
							if(mData.get(i).getType().equals("1")){
								mData.remove(i);
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				// An emptied list switches to the empty page and leaves edit mode; otherwise the
				// adapter is refreshed with the shortened list.
				if (mData == null || mData.size() == 0) {
					adapter.setData(this.mData);
					HiGoSharePerference.getInstance().setBuyProduct(0);
					setEmptyView(0);
					setViewChange(1);
					sajiao.setVisibility(View.GONE);
				} else {
					adapter.setData(this.mData);
					adapter.notifyDataSetChanged();
				}
			}
		}
		// Only type "2" rows are sent to the data center; type "1" rows are dropped locally only.
		for (int i = 0; i < deleteData.size(); i++) {
			if (deleteData.get(i).getType().equals("2")) {
				temp.add(deleteData.get(i));
			}
		}
		dataCenter.deleteShoppings(temp);
	}

	/**
	 * 删除单个项
	 * 
	 * @param entity
	 */
	private void deleteItem(ProductDetailItem entity) {
		// Same neighbour rule and cleanup as the multi-row delete, but for one row matched by
		// identity. If the row is not in the list, nothing changes and nothing is sent.
		if (entity != null) {
			ArrayList<ProductDetailItem> deleteData = new ArrayList<ProductDetailItem>();
			ArrayList<ProductDetailItem> temp = new ArrayList<ProductDetailItem>();
			for (int i = 0; i < mData.size(); i++) {
				if (entity == mData.get(i)) {
					if (i == mData.size() - 1) {
						if (mData.get(i - 1).getType().equals("1")) {
							deleteData.add(mData.get(i - 1));
							deleteData.add(mData.get(i));
						} else {
							deleteData.add(mData.get(i));
						}
					} else {
						if (mData.get(i - 1).getType().equals("1")
								&& mData.get(i + 1).getType().equals("1")) {
							deleteData.add(mData.get(i - 1));
							deleteData.add(mData.get(i));
						} else {
							deleteData.add(mData.get(i));
						}
					}
				}
			}
			if (deleteData == null || deleteData.size() == 0) {
				return;
			}

			mData.removeAll(deleteData);
			try{
				for (int i = 0; i < mData.size(); i++) {
					if(i < mData.size()-1){
						if(mData.get(i).getType().equals("1") && mData.get(i+1).getType().equals("1")){
							mData.remove(i);
							i--;
						}
					}else{
						if(mData.get(i).getType().equals("1")){
							mData.remove(i);
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			if (mData == null || mData.size() == 0) {
				adapter.setData(this.mData);
				HiGoSharePerference.getInstance().setBuyProduct(0);
				setEmptyView(0);
				setViewChange(1);
				sajiao.setVisibility(View.GONE);
			} else {
				adapter.setData(this.mData);
				adapter.notifyDataSetChanged();
			}
			for (int i = 0; i < deleteData.size(); i++) {
				if (deleteData.get(i).getType().equals("2")) {
					temp.add(deleteData.get(i));
				}
			}
			dataCenter.deleteShoppings(temp);
		}
	}

	/**
	 * 计算钱
	 */
	@SuppressWarnings("deprecation")
	private void moneyShow() {
		// Selects every type "2" row and adds its price times count to allMoney, so the caller
		// must zero allMoney first. In edit mode it sets the cart_deletechecked_v1 icon, while the
		// other paths here use v2.
		if (mData != null) {
			for (int i = 0; i < mData.size(); i++) {
				if (mData.get(i).getType().equals("2")) {
					mData.get(i).setSelected(true);
					String prise = mData.get(i).getRmbPrice();
					floatToIntMoney(prise, mData.get(i).getCounts());
				}
			}
			if (isEditStatus) {
				balance.setText(getString(R.string.delete));
				selectAll
						.setImageResource(R.drawable.cart_deletechecked_v1);
			} else {
				allPrise.setText(" ¥" + allMoney);
				balance.setText(getString(R.string.pay_now));
				selectAll
						.setImageResource(R.drawable.cart_deletechecked_v2);
			}
		}
	}

	/**
	 * 计算钱
	 */
	@SuppressWarnings("deprecation")
	private void moneyShow2() {
		// Recounts from the current selection. Counts of all layout type 8 rows are summed into
		// the stored buy-product number, and only selected rows add to allMoney. A row whose count
		// cannot be parsed is skipped by the empty catch. A row whose price cannot be parsed keeps
		// its count in the sum but adds no money.
		if (mData != null) {
			int count = 0;
			int c = mData.size();
			for (int i = 0; i < c; i++) {
				try {
					ProductDetailItem tmp = mData.get(i);
					if (8 == tmp.getLayoutType()) {
						count += Integer.parseInt(tmp.getCounts());
						if(tmp.isSelected()){
							floatToIntMoney(tmp.getRmbPrice(), mData.get(i).getCounts());
						}
					}
				} catch (Exception e) {

				}
			}
			HiGoSharePerference.getInstance().setBuyProduct(count);
			if (isEditStatus) {
				balance.setText(getString(R.string.delete));
				if(isSelected){
					selectAll
							.setImageResource(R.drawable.cart_deletechecked_v2);
				}else{
					selectAll.setImageResource(R.drawable.cart_unchecked_v2);
				}
			} else {
				allPrise.setText(" ¥" + allMoney);
				balance.setText(getString(R.string.pay_now));
				if(isSelected){
					selectAll
							.setImageResource(R.drawable.cart_deletechecked_v2);
				}else{
					selectAll.setImageResource(R.drawable.cart_unchecked_v2);
				}
			}
		}
	}

	/**
	 * Runs the pending doAction at once.
	 */
	private void login() {
		fromLogin();
	}
	/**
	 * 前去登录中心
	 */
	private void goToLoginCenter(){
		// An empty auth name means no logged-in user. Login is then opened for a result with
		// request code 0x123, and onActivityResult resumes the action. Otherwise the action runs
		// now.
		if(HiGoSharePerference.getInstance().getAuthName().equals("")){
			Bundle bundle = new Bundle();
			bundle.putBoolean("startActity_for_result", true);
			bundle.putInt("requestCode", 0x123);
			ProtocolUtil.jumpOperate(getActivity(), ProtocolList.LOGIN_CENTER+"://", bundle, 6);
		}else{
			fromLogin();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.hwp_e("hwp", "-----resultcode-----");
		// Switches on resultCode, not requestCode. Codes 1 and 2 both reach fromLogin because case
		// 1 falls through; other codes leave the pending action unrun.
		switch (resultCode) {
		case 1:
			LogUtils.hwp_e("hwp", "登录成功了，手机注册登录成功");
		case 2:
			LogUtils.hwp_e("hwp", "登录成功了，第三方登录成功");
			fromLogin();
			break;

		default:
			break;
		}
	}
	public void fromLogin() {
		Bundle bundle = null;
		// For checkout, the selected rows go to checkShopping; its answer comes back as a String
		// in onDataImp, which opens the order page. A doAction of 0, its initial value, matches no
		// case and does nothing.
		switch (doAction) {
		case GOTO_ORDER_PAY_VIEW:
			dataCenter.checkShopping(orderData);
			dataCenter.getShoppingCount();

			break;
		case GOTO_ACTIVITY_VIEW:
			// The activity page link ends in "pid=" with nothing after it. The selected rows
			// travel in the bundle as "products", with an empty price or count sent as "0",
			// together with from = 3.
			String linkUrl = ProtocolList.ACTIVITY_PAGE + "://pid=";
			bundle = new Bundle();

			ArrayList<ActivityProductEntity> products = new ArrayList<ActivityProductEntity>();
			if (mData != null) {
				for (int i = 0; i < mData.size(); i++) {
					if (mData.get(i).isSelected()) {
						ActivityProductEntity entity = new ActivityProductEntity();
						String price;
						if (mData.get(i).getRmbPrice() != null
								&& !mData.get(i).getRmbPrice().equals("")) {
							price = mData.get(i).getRmbPrice();
						} else {
							price = "0";
						}
						String s;
						if (mData.get(i).getCounts() != null
								&& !mData.get(i).getCounts().equals("")) {
							s = mData.get(i).getCounts();
						} else {
							s = "0";
						}

						entity.setPrices(price);
						entity.setCount(s);
						entity.setPid(mData.get(i).getPid());
						products.add(entity);
					}
				}
			}
			bundle.putSerializable("products", products);
			bundle.putInt("from", 3);
			ProtocolUtil.jumpOperate(getActivity(), linkUrl, bundle, 6);
			break;
		}
	}
	@Override
	public void setSelectData(Object item) {
		// Rebuilds the total from zero on every toggle. The row identical to the item takes its
		// selected flag, every selected row adds price times count, and any unselected type "2"
		// row turns select-all off. If the item is not in mData, the total shown is 0.
		allMoney = 0;
		if (item instanceof ProductDetailItem) {
			ProductDetailItem entity = (ProductDetailItem) item;
			if (mData.contains(entity)) {
				// Select-all is on exactly when no type "2" row is left unselected.
				isSelected = true;
				selectAll.setImageResource(R.drawable.cart_deletechecked_v2);
				for (int i = 0; i < mData.size(); i++) {
					if (mData.get(i) == entity) {
						mData.get(i).setSelected(entity.isSelected());
					}
					if (mData.get(i).isSelected()) {
						String prise = mData.get(i).getRmbPrice();
						floatToIntMoney(prise, mData.get(i).getCounts());
					}else if (mData.get(i).getType().equals("2")){
						isSelected = false;
						selectAll.setImageResource(R.drawable.cart_unchecked_v2);
					}
				}
			}
			// In edit mode the total text is not shown, so only the flags and icon change here.
			if (!isEditStatus) {
				allPrise.setText(" ¥" + allMoney);
				balance.setText(getString(R.string.pay_now));
				showSajiaoMoney();
			}
		}
	}

	@Override
	public void onNetException() {
		// Posted as a message so the handler does the view work.
		handler.sendEmptyMessage(NET_EXCEPTION);
	}

	@Override
	public void onDataImp(Object entity) {
		// Two kinds of result come in here. A String is the answer to checkShopping: "success"
		// opens the order page with orderData, and any other text is shown as a message before the
		// cart is reloaded. Anything else is taken as the loaded cart entity.
		if (entity != null && entity instanceof String ) {
			if (((String) entity).equals("success")) {// 下单之后跳转到结算页面
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("shopping_data", orderData);
				String linkUrl = ProtocolList.ORDER_DETAIL;
				ProtocolUtil.jumpOperate(getActivity(), linkUrl, bundle, 6);
				orderData = null;
			} else {// 后台返回的是错误提示信息
				ToastUtils.showToast((String) entity);
				reloadData();
			}
		} else {// 接口数据
			shoppingEntity = (ProductEntity) entity;
			// The handler's UPDATA branch hands this new list to the adapter.
			mData = shoppingEntity.getShoppingList();
			if (loadingView != null) {
				loadingView.setLoadinVisiable(false);
			}
			allMoney = 0;
			Message msg = new Message();
			msg.what = UPDATA;
			handler.sendMessage(msg);
			bottom.setVisibility(View.VISIBLE);
			// Sums counts of layout type 8 rows into the stored buy-product number. One
			// unparseable count ends the loop and leaves the stored value unchanged. The balance
			// area is shown only for a non-empty list.
			if(mData != null && mData.size() > 0){
				int count = 0;
				try {
					int c = mData.size();
					ProductDetailItem tmp = null;
					for (int i = 0; i < c; i++) {
						tmp = mData.get(i);
						if (8 == tmp.getLayoutType()) {
							count += Integer.parseInt(tmp.getCounts());
						}
					}
					HiGoSharePerference.getInstance().setBuyProduct(count);
				} catch (Exception e) {
				}
				vLayoutBalance.setVisibility(View.VISIBLE);
			}else{
				vLayoutBalance.setVisibility(View.GONE);
			}
		}
	}

	private void reloadData() {
		// Zeroes the total before reloading so the next UPDATA starts from 0.
		allMoney = 0;
		reload();
	}

	@Override
	public void onShowToast(Object object) {

	}

	@Override
	public void onFinishLoad(Object object) {

	}

	@Override
	public void onTitleBarClick(Object object) {
		// The title bar passes the tag given with setRight: 0 alongside the edit label, 1
		// alongside the finish label. Other values, such as -1, fall through setViewChange
		// unchanged.
		setViewChange((Integer) object);
	}

	@SuppressWarnings("deprecation")
	private void setViewChange(int tag) {
		// Tag 0 enters edit mode: totals, the sajiao line and the total layout are hidden, and the
		// select-all layout and delete button are shown.
		if (tag == 0) {
			TCAgent.onEvent(getActivity(), "购物车界面", "购物车编辑PVUV");
			isEditStatus = true;
			allPriseDes.setText("");
			allPrise.setText("");
			bottom.setBackgroundResource(R.drawable.btn_bg_v1);
			balance.setBackgroundResource(R.drawable.cartedit_btn);
			balance.setText(getString(R.string.delete));
			sajiao.setVisibility(View.GONE);
			adapter.setIsEditShoppingView(true);
			titleBar.setRight(getString(R.string.finish), 1);
			if(isSelected){
				selectAll
						.setImageResource(R.drawable.cart_deletechecked_v2);
			}else{
				selectAll.setImageResource(R.drawable.cart_unchecked_v2);
			}
			listView.setBackgroundColor(getResources()
					.getColor(R.color.c4));
			vLayoutSelectAll.setVisibility(View.VISIBLE);
			vLayoutAllPrise.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else if (tag == 1) {
			// Tag 1 leaves edit mode. An empty list shows the empty page; otherwise the total is
			// rebuilt from the current selection by moneyShow2 after zeroing allMoney.
			isEditStatus = false;
			allPriseDes.setText(getString(R.string.all_prise));
			bottom.setBackgroundResource(R.drawable.btn_bg_v1);
			balance.setBackgroundResource(R.drawable.cart_btn);
			balance.setText(getString(R.string.pay_now));
			adapter.setIsEditShoppingView(false);
			titleBar.setRight(getString(R.string.edit), 0);
			if(isSelected){
				selectAll
						.setImageResource(R.drawable.cart_deletechecked_v2);
			}else{
				selectAll.setImageResource(R.drawable.cart_unchecked_v2);
			}
			if (mData != null && mData.size() == 0) {
				HiGoSharePerference.getInstance().setBuyProduct(0);
				setEmptyView(0);
			} else {
				allMoney = 0;
				moneyShow2();
			}
			showSajiaoMoney();
			vLayoutSelectAll.setVisibility(View.GONE);
			vLayoutAllPrise.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			// Sends "pid_count" for each type "2" row, so counts changed through countChange reach
			// the data center here. The deletion paths also call setViewChange(1) and therefore
			// send these counts as well.
			ArrayList<String> update = new ArrayList<String>();
			for (int i = 0; i < mData.size(); i++) {
				if (mData.get(i).getType().equals("2")) {
					update.add(mData.get(i).getPid() + "_"
							+ mData.get(i).getCounts());
				}
			}
			listView.setBackgroundColor(getResources()
					.getColor(R.color.c4));
			dataCenter.updateShoppingCount(update);
		}
	}

	/**
	 * 异常页面操作
	 */
	@Override
	public void lodingStatus(View view) {
		// Only the retry view tagged 0 reloads; the tag must be an Integer or the cast throws.
		if ((Integer) view.getTag() == 0) {
			reloadData();
		}
	}

	@Override
	public void countChange(ProductDetailItem item) {
		// Copies the new count onto the matching row by identity. The total is not recomputed
		// here; the count reaches the data center when setViewChange(1) sends its update.
		if (item instanceof ProductDetailItem) {
			ProductDetailItem entity = (ProductDetailItem) item;
			if (mData.contains(entity)) {
				for (int i = 0; i < mData.size(); i++) {
					if (mData.get(i) == entity) {
						mData.get(i).setCounts(entity.getCounts());
					}
				}
			}
		}
	}

	@Override
	public void delete(ProductDetailItem item) {
		ArrayList<ProductDetailItem> delet = new ArrayList<ProductDetailItem>();
		// Applies the same neighbour rule as deleteItem but stops at the first match and skips the
		// second cleanup pass. The item is passed to deleteShoppings even when it was not found in
		// mData.
		if (mData != null && mData.size() > 0 && mData.contains(item)) {
			for (int i = 0; i < mData.size(); i++) {
				if (mData.get(i) == item) {
					if (i == mData.size() - 1) {
						if (mData.get(i - 1).getType().equals("1")) {
							delet.add(mData.get(i - 1));
							delet.add(mData.get(i));
						} else {
							delet.add(mData.get(i));
						}
					} else {
						if (mData.get(i - 1).getType().equals("1")
								&& mData.get(i + 1).getType().equals("1")) {
							delet.add(mData.get(i - 1));
							delet.add(mData.get(i));
						} else {
							delet.add(mData.get(i));
						}
					}
					mData.removeAll(delet);
					break;
				}
			}
			if (mData.size() == 0) {
				adapter.setData(this.mData);
				HiGoSharePerference.getInstance().setBuyProduct(0);
				setEmptyView(0);
				setViewChange(1);
			} else {
				adapter.setData(this.mData);
				adapter.notifyDataSetChanged();
			}
		}
		ArrayList<ProductDetailItem> temp = new ArrayList<ProductDetailItem>();
		temp.add(item);
		dataCenter.deleteShoppings(temp);
	}

}
