/*
 * Renders the shipping-address row of an order screen. `initView` inflates the layout and caches
 * its child views in a `Holder`, and `initData` then fills them from an `AddressItem`. When the
 * address name is non-empty, the filled block shows and the empty placeholder hides. Otherwise the
 * placeholder shows and `addStatus` gets a page-state suffix. A click on the row, when the item
 * allows clicks, opens the address page with that suffix and flags `OrderDetailPayActivity` to
 * reload. `initView` must run before `initData`, because `holder` is created there.
 */
package cn.mivabex.higo.app.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.product.ProductEntity;
import cn.mivabex.higo.app.product.view.ProductViewItem;

import com.tendcloud.tenddata.TCAgent;

public class OrderAddressView extends ProductViewItem {

	/**
	 * Caches the child views found once in `initView`, so `initData` can refill the row without
	 * further lookups.
	 */
	private class Holder {
		TextView addrDetail;
		TextView addrName;
		TextView addrTel;
		RelativeLayout noAddress;
		LinearLayout hasAddress;
		ImageView arrow;
		LinearLayout readLine;
		ImageView vImgIDCardEmpty;
	}

	public OrderAddressView(Context context) {
		super(context);
	}

	private Holder holder;
	/**
	 * Set only in the no-address branch of `initData` and never cleared afterwards; the click
	 * handler appends it to the address-page URL.
	 */
	private String addStatus = "";

	@Override
	public void initView() {
		holder = new Holder();
		mParentView = mInflater.inflate(R.layout.order_address_layout, null);
		holder.readLine = (LinearLayout) mParentView
				.findViewById(R.id.read_line);
		holder.addrDetail = (TextView) mParentView
				.findViewById(R.id.address_detail);
		holder.addrName = (TextView) mParentView.findViewById(R.id.address_name);
		holder.addrTel = (TextView) mParentView.findViewById(R.id.address_tel);
		holder.noAddress = (RelativeLayout) mParentView
				.findViewById(R.id.no_address);
		holder.hasAddress = (LinearLayout) mParentView
				.findViewById(R.id.has_address);
		holder.arrow = (ImageView) mParentView.findViewById(R.id.arrow);
		holder.vImgIDCardEmpty = (ImageView) mParentView.findViewById(R.id.address_idcard_empty);
	}

	@Override
	public void initData(final ProductEntity itemBean) {
		if (itemBean != null
				&& itemBean instanceof AddressItem) {
			final AddressItem entity = (AddressItem) itemBean;
			if (entity != null && entity.getAddressName() != null
					&& entity.getAddressName().length() > 0) {
				holder.noAddress.setVisibility(View.GONE);
				holder.hasAddress.setVisibility(View.VISIBLE);
				holder.addrDetail.setText("收货地址:" + entity.getAddressName());
				holder.addrName.setText(entity.getName());
				holder.addrTel.setText(entity.getTel());
				// The arrow is only ever hidden here, never made visible again, so a row built for
				// a non-clickable item keeps it hidden.
				if (!entity.isCanClick()) {
					holder.arrow.setVisibility(View.GONE);
				}
			} else {
				addStatus = "://pageState=6";
				holder.noAddress.setVisibility(View.VISIBLE);
				holder.hasAddress.setVisibility(View.GONE);
			}
			
			// Runs in both address branches: the empty ID-card marker shows only when the item
			// asks for ID-card display and `getCardimg()` is 0.
			if(entity.isShowIDCard() && entity.getCardimg() == 0) {
				holder.vImgIDCardEmpty.setVisibility(View.VISIBLE);
			} else {
				holder.vImgIDCardEmpty.setVisibility(View.GONE);
			}
				
			
			mParentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (entity != null && entity.isCanClick()) {
						TCAgent.onEvent(mContext, "订单详情界面", "订单页选择收货地址PVUV");
						
						String url = ProtocolList.ACTIVITY_ADDRESS+addStatus;
						Bundle bundle = new Bundle();
						// This is a reference comparison; it holds while `addStatus` is still the
						// initial interned `""` literal, so `pageState` 2 is sent only when no
						// empty-address case has been seen.
						if (addStatus == "") {
							bundle.putInt("pageState", 2);
						}
						ProtocolUtil.jumpOperate(mContext, url, bundle, 8);
						// The flag is set after the jump call, on a static field of the pay
						// activity.
						OrderDetailPayActivity.reload = true;
					}

				}
			});

		}

	}


	@Override
	public void onDestoryItemView() {

	}

}
