/*
 * A quantity stepper for a cart item, with plus and minus images around a count label inflated
 * from add_delete_shopping_count. setListener binds the product, its purchase cap and a change
 * callback. Each tap then updates the label, the count and the item's counts string, then calls
 * countChange. A minus tap at a count of 1 either refuses, when isTaProduct is true, or asks for
 * confirmation and then calls delete.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.shoppingcart.ProductShoppingView;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

public class ShoppingCount extends RelativeLayout {
	private View rootView;
	private ImageView add;
	private ImageView delete;
	private TextView num;
	private int count = 0;
	/**
	 * Cap on the count, parsed from the item's limit string; -1 means no cap, and 0 stays in place
	 * until a limit is set.
	 */
	private int limitCount = 0;
	private ProductShoppingView.ICountsListener listener;
	private ProductDetailItem item;
	private Context context;

	public ShoppingCount(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initView();
	}

	public ShoppingCount(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
	}

	public ShoppingCount(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.add_delete_shopping_count, null);
		add = (ImageView) rootView.findViewById(R.id.add);
		delete = (ImageView) rootView.findViewById(R.id.delete);
		num = (TextView) rootView.findViewById(R.id.num);
		num.setText(count+"");
		addView(rootView);
		setListener();
	}

	public void setShoppingNum(int num) {
		
		if (count > limitCount && limitCount != -1) {
			count = limitCount;
		}
		this.count = num;
		this.num.setText(num + "");
	}

	public int getShoppingNum() {
		return this.count;
	}

	public void setListener(ProductShoppingView.ICountsListener listener, ProductDetailItem item) {
		this.listener = listener;
		this.item = item;
		// A null or empty limit keeps the previous cap; a non-numeric string makes parseInt throw
		// NumberFormatException.
		if (item.getLimitCount() != null && !item.getLimitCount().equals("")) {
					limitCount = Integer.parseInt(item.getLimitCount()); 
		}
	}
	
	
	/**
	 * 设置按钮状态
	 */
	public void setViewsValue() {
		
		// Greys the plus image once the count has reached the cap, e.g. cap 5 and count 5, and
		// greys the minus image at a count of 1 or less.
		if (count>=limitCount && limitCount != -1) {
			add.setImageResource(R.drawable.cart_plus_grey_v1);
		} else {
			add.setImageResource(R.drawable.cart_plus_v1);
		}
		
		if(count<=1){
			delete.setImageResource(R.drawable.cart_minus_grey_v1);
		}else {
			delete.setImageResource(R.drawable.cart_minus_v1);
		}
	}
	
	private void setListener() {
		add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example with cap 5: a tap at count 4 moves it to 5, fires the callback, then
				// greys plus; another tap at 5 only shows the limit toast. item must be set
				// through setListener before any tap.
				if (count >= limitCount && limitCount != -1) {
					ToastUtils.showToast("当前商品最大购买数量为"+limitCount);
					add.setImageResource(R.drawable.cart_plus_grey_v1);
				} else {
					add.setImageResource(R.drawable.cart_plus_v1);
					delete.setImageResource(R.drawable.cart_minus_v1);
					// The label shows count+1 before the field is incremented, so label and field
					// agree once the handler returns.
					num.setText((count+1) + "");
					ShoppingCount.this.count++;
					item.setCounts(count+"");
					if(listener!=null){
						listener.countChange(item);
					}
					if (count == limitCount) {
						add.setImageResource(R.drawable.cart_plus_grey_v1);
					}
				}
			}
		});

		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// At 1 the count never drops to 0; removal goes through the confirmation dialog,
				// whose OK button dismisses it and hands the item to listener.delete.
				if (count == 1) {
					if(item.isTaProduct()){
						ToastUtils.showToast("当前商品最小购买数量为1");
						delete.setImageResource(R.drawable.cart_minus_grey_v1);
					}else {
						DialogUtils.showOkCancel(context, R.string.dialog_delete_product, new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								DialogUtils.dismiss();
								if(listener!=null){
									listener.delete(item);
								}
							}
						});
					}
				} else{
					add.setImageResource(R.drawable.cart_plus_v1);
					delete.setImageResource(R.drawable.cart_minus_v1);
					num.setText((count-1) + "");
					ShoppingCount.this.count--;
					item.setCounts(count+"");
					if(listener!=null){
						listener.countChange(item);
					}
				}
			}
		});
	}
}
