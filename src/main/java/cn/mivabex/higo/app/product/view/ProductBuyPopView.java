/*
 * Shows a pop view that leads to the shopping cart and closes itself after a short countdown.
 * setRootView inflates the root, loads the in and out animations, wires the click and starts the
 * countdown handler. A click logs a statistics event carrying the product id, opens the cart link
 * and hides the view. setVisiable restarts the countdown each time it shows or hides the view.
 */
package cn.mivabex.higo.app.product.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.evnofen.framework.log.LogUtils;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.product.ProductDetailItem;
import cn.mivabex.higo.app.view.AbsPopView;

import com.tendcloud.tenddata.TCAgent;

import java.util.Timer;

/**
 * 购物车入口弹出框 - PopView，显示后自动关闭
 * 
 */
public class ProductBuyPopView extends AbsPopView {
	private Timer timer;
	private Animation animIn = null;
	private Animation animOut = null;
	private int count;
	private Handler handler;
	private ProductDetailItem entity;

	public ProductBuyPopView(Context context, View parent, int[] location) {
		super(context, parent, location);

	}

	/***
	 * 初始View
	 */
	private void initView() {
		mRootView = mInflater.inflate(R.layout.product_shopping_tast_layout,
				null);
		animIn = AnimationUtils.loadAnimation(context, R.anim.menu_anim_in);
		animOut = AnimationUtils.loadAnimation(context, R.anim.menu_anim_out);
		setListener();
		initHandler();
	}

	/**
	 * Cancels any pending tick of the old handler, resets count and starts a new chain. The first
	 * message arrives at once and two more follow a second apart. On the third delivery count is
	 * 2, so the view is dismissed about two seconds after each call.
	 */
	private void initHandler() {
		if (handler != null) {
			handler.removeMessages(0);
		}
		count = 0;
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {

					switch (msg.what) {

					case 0:
						LogUtils.hwp_e("hwp", "---count=" + count);
						if (count < 2) {
							sendEmptyMessageDelayed(0, 1000);
							count++;
						} else {
							count = 0;
							dismiss();
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		handler.sendEmptyMessage(0);
	}

	@Override
	public View setRootView() {
		initView();
		return mRootView;

	}

	public void setProductEntity(ProductDetailItem entity) {
		this.entity = entity;
	}

	private void setListener() {

		mRootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pid goes in under the ID key, or an empty string if setProductEntity was
				// never given an entity.
				TCAgent.onEvent(context, "商品详情界面", "商品页购物车PVUV", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("ID", (entity != null)?entity.getPid():"")}));
				String url = ProtocolList.SHOPPING_CART;
				ProtocolUtil.jumpOperate(context, url, null,2);
				setVisiable(false);
				dismiss();
			}
		});
	}

	/**
	 * 设置pop弹出框是否显示，并重新开始自动关闭计时
	 * 
	 * @param isVisiable
	 */
	public void setVisiable(boolean isVisiable) {
		initHandler();
		setPopVisiable(isVisiable, animIn, animOut);
	}

	public void destory() 
	{
		dismiss();	
	}

}
