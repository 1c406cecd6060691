/*
 * Fills a cost breakdown from a ProductDetailItem: the two transport fees, the tariff and
 * consume-tariff fees, the total, and one price line whose label and value depend on the position
 * argument. setViewData does nothing unless the item's shopping list has entries. Only the
 * attribute-set constructor exists, so the view is built from XML layouts.
 */
package cn.mivabex.higo.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.product.ProductDetailItem;

/**
 * Description: <br>
 * 商品费用<br>
 */
public class UIProductCost extends UILayout {

	private TextView vTxtTitle;

	private TextView vTxtTotalPrice;

	private TextView vTxtPriceTips;

	private TextView vTxtPrice;

	private TextView vTxtCTransport;

	private TextView vTxtITransport;

	private TextView vTxtTariff;

	private TextView vTxtComsumeTariff;

	private TextView vTxtFinalPrice;

	public UIProductCost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initFindViews() {
		// vTxtTitle is looked up but never written, and vTxtFinalPrice is not looked up here.
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_product_cost, null);
		vTxtTitle = (TextView) mView.findViewById(R.id.product_title);
		vTxtTotalPrice = (TextView) mView.findViewById(R.id.product_totalprice);

		vTxtPriceTips = (TextView) mView.findViewById(R.id.product_price_tips);
		vTxtPrice = (TextView) mView.findViewById(R.id.product_price);
		vTxtCTransport = (TextView) mView.findViewById(R.id.product_china_transport);
		vTxtITransport = (TextView) mView.findViewById(R.id.product_international_transport);
		vTxtTariff = (TextView) mView.findViewById(R.id.product_tariff);
		vTxtComsumeTariff = (TextView) mView.findViewById(R.id.product_comsume_tariff);
		addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		if (entity == null || !(entity instanceof ProductDetailItem)) {
			return;
		}
		ProductDetailItem tmp = (ProductDetailItem) entity;
		// A null or empty shopping list returns before any field is set, so all values from an
		// earlier call stay.
		if (null == tmp.getShoppingList() || tmp.getShoppingList().size() <= 0) {
			return;
		}

		vTxtCTransport.setText(tmp.getDomestic_fee());
		vTxtITransport.setText(tmp.getForeignfee() + "");
		vTxtTariff.setText(tmp.getTariff_fee() + "");
		vTxtComsumeTariff.setText(tmp.getCost_fee() + "");
		vTxtTotalPrice.setText(tmp.getPayfee());
		// Here position is a mode code, not a list index. -1 shows the deposit label with the
		// deposit of the first shopping-list entry. 0, 5, 16 and 21 show the item's own deposit.
		// 22 shows the final-payment label and value. 1, 2, 3 and 15 show the combined
		// deposit-and-final label with the goods fee. Any other value leaves the price line
		// unchanged.
		if (position == -1) {
			vTxtPriceTips.setText(getContext().getString(R.string.deposit2));
			vTxtPrice.setText(((ProductDetailItem) tmp.getShoppingList().get(0)).getDeposit());
		} else if (position == 0 || 5 == position || 16 == position || 21 == position) {
			vTxtPriceTips.setText(getContext().getString(R.string.deposit2));
			vTxtPrice.setText(tmp.getDeposit());
        } else if (22 == position) {
			vTxtPriceTips.setText(getContext().getString(R.string.finalprice2));
			vTxtPrice.setText(tmp.getFinalpay());
		} else if(1 == position || 2 ==position || 3 == position || 15 == position) {
			vTxtPriceTips.setText(getContext().getString(R.string.deposit_finalprice));
			vTxtPrice.setText(tmp.getGoogs_fee());
		}
	}

	@Override
	public void refreshTheme(String action) {

	}

	@Override
	public void onDestory() {

	}

	@Override
	public void refreshUI(String action, int what, Object obj) {

	}

	@Override
	public void setFrom(int from) {

	}

}
