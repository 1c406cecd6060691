/*
 * Shows the shopping cart in edit mode, reusing ShoppingCartAdapter with every item switched to
 * layout type 9. The host passes the cart items through setShoppingData and the title-bar listener
 * through setTitleBarListener; onFinishLoad then sets up the title bar and list and posts the
 * items to the adapter through the handler. onFinishLoad relies on findView and initData having
 * already filled titleBar, listView and adapter.
 */
package cn.mivabex.higo.app.shoppingcart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragment;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.view.TitleBar;

import java.util.ArrayList;

/**
 * 
 * 购物车编辑状态
 * 
 * 
 */
public class ShoppingCartEditFragment extends BaseFragment {
	private View rootView;
	private ShoppingCartAdapter adapter;
	private TitleBar titleBar;
	private ListView listView;
	private TitleBar.ITiltleBarListener listener;
	private ArrayList<ProductDetailItem> mData;
	private TextView balance;
	private ImageView selectAll;
	private final static int UPDATA = 0;
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that creates the fragment.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA:
				// The unchecked cast relies on onFinishLoad only ever sending the mData list as
				// obj.
				adapter.setData((ArrayList<ProductDetailItem>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.shopping_cart_edit_layout, null);
		return rootView;
	}

	public View getRootView() {
		return rootView;
	}

	@Override
	protected void findView() {
		titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
		listView = (ListView) rootView.findViewById(R.id.shopping_listview);
		balance = (TextView) rootView.findViewById(R.id.balance);
		selectAll = (ImageView) rootView.findViewById(R.id.select_all);
	}

	@Override
	protected void initData() {
		adapter = new ShoppingCartAdapter(getActivity());
		dataCenter = ShoppingCartDataCenter.getInstance(getActivity());
	}

	public void setTitleBarListener(TitleBar.ITiltleBarListener listener) {
		this.listener = listener;
	}

	/**
	 * 
	 * 
	 * 描述：设置购物车数据
	 * 
	 */
	public void setShoppingData(ArrayList<ProductDetailItem> data) {
		// Keeps the caller's list itself, so the layout-type change in onFinishLoad also alters
		// the caller's items.
		mData = data;
	}

	private ShoppingCartDataCenter dataCenter;

	@Override
	protected void setListener() {
	}

	/**
	 * 
	 * 描述：初始化界面视图
	 * 
	 */
	@Override
	public void onFinishLoad(Object object) {
		titleBar.setTitle(R.drawable.im_su_logo);
		titleBar.setRight("完成", 1);
		listView.setAdapter(adapter);
		// Uses whatever listener was set beforehand; a later setTitleBarListener call does not
		// reach the title bar.
		titleBar.setTitleBarListener(listener);
		// With no data set, the list stays empty and no message is sent.
		if (mData != null) {
			Message msg = new Message();
			msg.what = UPDATA;
			msg.obj = mData;
			// 设置布局样式为编辑样式
			for (int i = 0; i < mData.size(); i++) {
				mData.get(i).setLayoutType(9);
			}
			handler.sendMessage(msg);
		}
	}
}
