/*
 * Shows one or more activity products with their prices and a text field, and hands the send tap
 * on to a listener. setData and setDatas replace the shared entitys list and queue message 0. The
 * handler then binds the price panel and the image from the first entity, and passes the same list
 * to GridAdapter for the grid. findView creates the adapter, so it must run before message 0 can
 * bind anything. Send taps, grid item taps and title-bar button 0 each leave the fragment: the
 * send view goes to the listener, and the others open a link through ProtocolUtil with code 7.
 */
package cn.mivabex.higo.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.utils.NetworkUtils;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.BaseFragment;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.view.TitleBar;

import java.util.ArrayList;

public class ActivityPageShowFragment extends BaseFragment implements TitleBar.ITiltleBarListener{
	
	
	private TitleBar titleBar;
	
	private ViewGroup rootView;
	
	private TextView mSend;
	
	private EditText mEditView;

	private IActivityChangeListener listener;
	
	/**
	 * Shared by the handler, the grid click and the title-bar click. setData refills this object
	 * in place, while setDatas swaps in the caller's list.
	 */
	private ArrayList<ActivityPageEntity> entitys = new ArrayList<ActivityPageEntity>();
	
	private ActivityGridView mGridView;
	
	private TextView mContext;
	
	private LinearLayout mBack;
	
	private InputMethodManager im;
	
	private GridAdapter adapter;
	
	private LayoutInflater mInflater;
	
	private LinearLayout mOrderMoney;
	
	private TextView original_price;// 价格
	private TextView  sajiao_des, sajiao_money;// 撒浇描述 
	private TextView total_fee; //最终价格
	private TextView transp_fee;//国内运费
	
	private ImageView mLoveImg;//最后一个浇图 活动
	
	public static final String PRODUCTS = "products";
	
	public static final String ORDER_CODE = "order_code";
	
	public static final String PRODUCT_FROM  = "from";
	
	
	/**
	 * Message 0 rebinds every view from entitys. It reads index 0, so it does nothing while the
	 * list is empty.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: 
				// Until the views exist, onResume sends this message again later. An empty list
				// leaves the views as they are.
				if(adapter == null || entitys.isEmpty()) {
					break;
				}
				// With several products, every entity carries the same top-level fee fields from
				// the parser, so reading entity 0 is enough. The grid uses three columns and the
				// money panel is shown.
				if(entitys.size() > 1) {
					mGridView.setNumColumns(3);
					mOrderMoney.setVisibility(View.VISIBLE);
					original_price.setText(entitys.get(0).getTotalFee());
					sajiao_des.setText(entitys.get(0).getLovelyDistinct());
					sajiao_money.setText(entitys.get(0).getMoney());
					total_fee.setText(entitys.get(0).getMoney());
				} else {
					mGridView.setNumColumns(1);
					// A single entity with from 3 shows the same money breakdown. Any other from
					// value hides the panel and shows the lovely price as the total. For example,
					// one entity with from 2 gives one column, total_fee set to its lovely price,
					// and the panel GONE.
					if(entitys.get(0).getFrom() == 3) {
						original_price.setText(entitys.get(0).getTotalFee());
						sajiao_des.setText(entitys.get(0).getLovelyDistinct());
						sajiao_money.setText(entitys.get(0).getMoney());
						mOrderMoney.setVisibility(View.VISIBLE);
						total_fee.setText(entitys.get(0).getMoney());
					} else {
						total_fee.setText(entitys.get(0).getLovelyPrice());
						mOrderMoney.setVisibility(View.GONE);
					}
				}
				
				ImageLoader.getInstance().displayImage(entitys.get(0).getLovelyImg(), mLoveImg);
				// The adapter takes the same list object as entitys, so a later setData clear and
				// add changes the adapter's rows as well.
				adapter.setDate(entitys);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup)inflater.inflate(R.layout.activity_layout,
				container, false);
		return rootView;
	}

	@Override
	protected void findView() {
		titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
		mSend = (TextView)rootView.findViewById(R.id.send);
		mEditView = (EditText)rootView.findViewById(R.id.edit);
		mGridView = (ActivityGridView)rootView.findViewById(R.id.products_show);
		// The cursor stays hidden until the field is tapped, and the click listener in setListener
		// turns it on.
		mEditView.setCursorVisible(false);
		mOrderMoney = (LinearLayout)rootView.findViewById(R.id.order_money);
		original_price = (TextView) rootView.findViewById(R.id.original_price);
		sajiao_des = (TextView) rootView.findViewById(R.id.sajiao_des);
		sajiao_money = (TextView) rootView.findViewById(R.id.sajiao_money);
		total_fee = (TextView) rootView.findViewById(R.id.total_fee);
		transp_fee = (TextView) rootView.findViewById(R.id.transp_fee);
		mLoveImg= (ImageView) rootView.findViewById(R.id.love_img);
		// Used by GridAdapter.getView to inflate row layouts.
		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Seeds the grid with one blank entity, so getCount is 1 and the one-product layout shows
		// before data arrives. getView skips binding it because its title and img are unset.
		ArrayList<ActivityPageEntity> oneProduct = new ArrayList<ActivityPageEntity>();
		ActivityPageEntity one = new ActivityPageEntity();
		oneProduct.add(one);
		adapter = new GridAdapter(oneProduct);
		mGridView.setAdapter(adapter);
		titleBar.setTitle("撒娇支付");
		titleBar.setRight("说明", 0);
		titleBar.setTitleBarListener(this);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		if (entitys != null && entitys.size() > 0) {
			handler.sendEmptyMessage(0);
		}
	}
	
	public View getRootView(){
		return rootView;
	}

	@Override
	protected void initData() {
		im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	public void setFragmentChange(IActivityChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Refills the existing list object rather than replacing it, then queues a rebind.
	 */
	public void setData(ActivityPageEntity entity) {
		entitys.clear();
		entitys.add(entity);
		handler.sendEmptyMessage(0);
	}
	
	
	/**
	 * Leaves the old list untouched, since the adapter still holds it until the queued message
	 * rebinds it. The caller's list is then kept by reference, not copied.
	 */
	public void setDatas(ArrayList<ActivityPageEntity> entitys) {
		this.entitys = entitys;
		handler.sendEmptyMessage(0);
	}
	
	public String getEditText() {
		// Empty input is returned as null, so callers must test for null rather than for an empty
		// string.
		return mEditView.getText().toString().equals("")? null:mEditView.getText().toString();
	}
	

	@Override
	protected void setListener() {
		mEditView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEditView.setCursorVisible(true);
			}
		});

		mSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no network, a toast is shown and the listener is not called.
				if(!NetworkUtils.isNetworkConnected(getActivity())){
					ToastUtils.showToast(R.string.net_exception);
					return;
				}
				// Tag 1 marks the view as the send button for the listener, which receives the
				// view itself.
				v.setTag(1);
				listener.onFragmentChange(v);
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The grid can still show the seed entity while entitys is empty. A tap past the
				// end of entitys is ignored, for example position 0 before any data.
				if(position >= entitys.size()) {
					return;
				}
				ProtocolUtil.jumpOperate(getActivity(),
						entitys.get(position).getLinkUrl(), null, 7);
			}
		});
	}

	/**
	 * Holds its list by reference. The row layout depends on the list size, not on the position.
	 */
	private class GridAdapter extends BaseAdapter {

		private ArrayList<ActivityPageEntity> list;

		public GridAdapter(ArrayList<ActivityPageEntity> list) {
			this.list = list;
		}

		/**
		 * Only swaps the list, so the caller must call notifyDataSetChanged afterwards, as the
		 * handler does.
		 */
		public void setDate(ArrayList<ActivityPageEntity> list) {
			this.list = list;
		}

		private static final int ONE_PRODUCT = 0;
		
		private static final int MORE_PRODUCTS = 1;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getItemViewType(int position){
			// Every position gets the same type: ONE_PRODUCT when the list has exactly one item,
			// MORE_PRODUCTS otherwise.
			return (list.size() == 1) ? ONE_PRODUCT : MORE_PRODUCTS;
		}
		
		@Override
		public int getViewTypeCount(){
			// Two types keep recycled single-product rows and grid rows apart, so a recycled
			// holder always matches its layout.
			return 2;
		};

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			
			int type = getItemViewType(position);
			
			Holder holder = null;
			
			// A new row inflates the layout for its type and fills only that layout's holder
			// fields. The holder is then stored as the tag for reuse.
			if(convertView == null) {
				holder = new Holder();
				if(type == ONE_PRODUCT) {
					convertView = mInflater.inflate(R.layout.activity_layout_one_product, null);
					holder.content = (TextView)convertView.findViewById(R.id.context);
					holder.image = (ImageView)convertView.findViewById(R.id.image);
					holder.show_one_des = (LinearLayout) convertView.findViewById(R.id.show_one_des);
					holder.mFinalPrice = (TextView)convertView.findViewById(R.id.final_price);
					holder.mOriginalPrice = (TextView)convertView.findViewById(R.id.original_price);
				} else {
					convertView = mInflater.inflate(R.layout.activity_layout_gird_item, null);
					holder.image_grid_item = (ImageView)convertView.findViewById(R.id.image_grid_item);
				}
				convertView.setTag(holder);
			} else{
				holder = (Holder) convertView.getTag();
			}
			
			if(convertView != null) {
				// A single product is bound only when its title is non-null and its img is
				// non-empty. With from 3 the description row is hidden, because the fragment's
				// panel shows the prices. Otherwise the row shows the lovely price as final and
				// the rmb price as original.
				if(list.size() == 1) {
					if (list.get(0).getTitle() != null && list.get(0).getImg() != null
							&& !list.get(0).getImg().equals("")) {
						holder.content.setText(list.get(0).getTitle());
						ImageLoader.getInstance().displayImage(
								list.get(0).getImg(), holder.image);
						
						if(list.get(0).getFrom() == 3){
							holder.show_one_des.setVisibility(View.GONE);
						}else{
							holder.show_one_des.setVisibility(View.VISIBLE);
							holder.mFinalPrice.setText(list.get(0).getLovelyPrice());
							holder.mOriginalPrice.setText(list.get(0).getRmbPrice());
						}
					}
				} else {
					// Several products show only each position's image.
					ImageLoader.getInstance().displayImage(list.get(position).getImg(), holder.image_grid_item);;
				}
				// The hint is set from entity 0 on each getView call, whatever the position.
				mEditView.setHint(list.get(0).getLovelyRemark());
			}
			
			return convertView;
		}

	}
	
	/**
	 * Caches row views. Single-product rows fill the first five fields, and grid rows fill only
	 * image_grid_item.
	 */
	private class Holder {
		TextView content;
		ImageView image;
		ImageView image_grid_item;
		LinearLayout show_one_des;
		TextView mFinalPrice;
		TextView mOriginalPrice;
	}

	
	

	
	@Override
	public void onFinishLoad(Object object) {
		
	}

	
	@Override
	public void onTitleBarClick(Object object) {
		// Only Integer values from the title bar are handled, and any other object is ignored.
		if(object instanceof Integer){
			switch((Integer)object){
			// Button 0 opens the rule link of the first entity, so it does nothing until data is
			// loaded.
			case 0:
				 if(entitys.isEmpty()) {
					 break;
				 }
				 ProtocolUtil.jumpOperate(getActivity(), entitys.get(0).getLovelyRule(), null, 7);
				 break;
			 default:break;
			}
			
		}
	}
}
