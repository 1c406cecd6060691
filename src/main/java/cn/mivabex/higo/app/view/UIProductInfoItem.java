/*
 * Renders one product row from a ProductDetailItem. initFindViews inflates the row layout and
 * caches its child views, so it must run before setViewData writes through them. setViewData fills
 * in the image, price, title and count, plus an optional specification line, and wires a tap that
 * logs an analytics event and opens the item's link.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.imageloader.core.ImageLoader;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.product.ProductDetailItem;

import com.tendcloud.tenddata.TCAgent;

public class UIProductInfoItem extends UILayout {

	private ImageView vImgIcon; // 图标
	private TextView vTxtPrice; // 价格
	private TextView vTxtTitle; // 标题
	private TextView vTxtCount; // 数量
	private TextView vTxtSpecTips; // 商品规格
	private TextView vTxtSpec;

	public UIProductInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIProductInfoItem(Context context) {
		super(context);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(
				R.layout.ui_product_info_item, null);
		vImgIcon = (ImageView) mView.findViewById(R.id.product_icon);
		vTxtPrice = (TextView) mView.findViewById(R.id.product_price);
		vTxtTitle = (TextView) mView.findViewById(R.id.product_title);
		vTxtCount = (TextView) mView.findViewById(R.id.product_count);
		vTxtSpecTips = (TextView) mView.findViewById(R.id.product_spec_tips);
		vTxtSpec = (TextView) mView.findViewById(R.id.product_spec);
		// Inflating with a null parent ignores the layout root's own size params, so the width -1
		// (MATCH_PARENT) and height -2 (WRAP_CONTENT) are passed explicitly here.
		addView(mView, -1, -2);
	}

	@Override
	public void setViewData(final LayoutEntity entity, int position) {
		// Null or any other entity type leaves the row untouched, so it keeps whatever the
		// previous bind showed.
		if (entity != null && entity instanceof ProductDetailItem) {
			final ProductDetailItem tmp = (ProductDetailItem) entity;
			// Only the first image is shown; with a null or empty list the icon is not reset and
			// can still show an earlier image.
			if (tmp.getImgList() != null && tmp.getImgList().size() > 0) {
				// 显示图片
				ImageLoader.getInstance().displayImage(tmp.getImgList().get(0),
						vImgIcon);
			}
			vTxtPrice.setText(tmp.getPrice());
			vTxtTitle.setText(tmp.getTitle());
			vTxtCount.setText(tmp.getCounts());

			// A null, empty or whitespace-only specification, e.g. "  ", hides both the label and
			// the value.
			if (tmp.getSpecifications() == null
					|| tmp.getSpecifications().trim().equals("")) {
				vTxtSpecTips.setVisibility(View.GONE);
				vTxtSpec.setVisibility(View.GONE);
			} else {
				vTxtSpecTips.setVisibility(View.VISIBLE);
				vTxtSpec.setVisibility(View.VISIBLE);
				vTxtSpec.setText(tmp.getSpecifications());
			}

			// tmp is final so the listener can capture it; each bind replaces the previous
			// listener, so a tap uses the pid and link of the latest bound item.
			mView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TCAgent.onEvent(getContext(), "1.1.0+预售订单支付页商品点击PVUV",
							null,
							HiGoStatistics.getMap(HiGoStatistics.addKey("ID",
									tmp.getPid())));
					ProtocolUtil.jumpOperate(getContext(), tmp.getLinkUrl(),
							null, 22);
				}
			});

		}
	}

	@Override
	public void onDestory() {

	}

	@Override
	public void setFrom(int from) {

	}

	@Override
	public void refreshTheme(String action) {

	}

	@Override
	public void refreshUI(String action, int what, Object obj) {

	}
}
