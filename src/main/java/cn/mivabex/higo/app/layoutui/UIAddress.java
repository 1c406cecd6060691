/*
 * Renders one address entry, inflating layout_address once in initFindViews and then filling and
 * toggling its views in setViewData according to the entity's show type. The show type selects
 * among an empty placeholder, a selectable entry with a colored selection line and a scale
 * animation, and several arrow-bearing display modes. setViewData needs initFindViews to have run
 * so the view fields are set. Clicks go to the inflated root view rather than to this container.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.AddressEntity;
import cn.mivabex.higo.app.impl.ILayoutType;
import cn.mivabex.higo.app.utils.AnimUtils;

public class UIAddress extends UILayout {
	private TextView vTxtConsignee, vTxtPhoneNum, vTxtAddress,
			vTxtSelectedLine, vTxtSelected, vTxtArrow;
	private ImageView vImgEmpty, vImgIDCardEmpty;
	
	/**
	 * Scale bounds for AnimUtils.animAddress: SHOW_TYPE[0] animates from 0.95 to 1.0, SHOW_TYPE[1]
	 * from 1.0 to 0.95.
	 */
	private static final float SCALE_100 = 1.0f;
	private static final float SCALE_95 = 0.95f;

	public UIAddress(Context context, ViewGroup parent) {
		super(context, parent);
	}

	public UIAddress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_address, null);
		vTxtConsignee = (TextView) mView.findViewById(R.id.address_consignee);
		vTxtPhoneNum = (TextView) mView.findViewById(R.id.address_phonenum);
		vTxtAddress = (TextView) mView.findViewById(R.id.address_address);
		vTxtSelectedLine = (TextView) mView
				.findViewById(R.id.address_selectedline);
		vTxtSelected = (TextView) mView.findViewById(R.id.address_selected);
		vTxtArrow = (TextView) mView.findViewById(R.id.address_arrow);
		vImgEmpty = (ImageView) mView.findViewById(R.id.address_empty);
		vImgIDCardEmpty = (ImageView) mView
				.findViewById(R.id.address_idcard_empty);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		addView(mView, -1, -2);
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		// A null entity or one that is not an AddressEntity is ignored, leaving the views as the
		// last bind set them.
		if (entity != null && entity instanceof AddressEntity) {
			AddressEntity tmp = (AddressEntity) entity;
			// This branch shows only the placeholder and arrow; vImgIDCardEmpty is not touched, so
			// it keeps whatever visibility an earlier bind of this view gave it.
			if (ILayoutType.SHOW_TYPE[9] == tmp.getShowType()) {
				vImgEmpty.setVisibility(View.VISIBLE);
				vTxtConsignee.setVisibility(View.GONE);
				vTxtPhoneNum.setVisibility(View.GONE);
				vTxtAddress.setVisibility(View.GONE);
				vTxtSelected.setVisibility(View.GONE);
				vTxtSelectedLine.setVisibility(View.GONE);
				vTxtArrow.setVisibility(View.VISIBLE);
			} else {
				vImgEmpty.setVisibility(View.GONE);
				vTxtConsignee.setVisibility(View.VISIBLE);
				vTxtPhoneNum.setVisibility(View.VISIBLE);
				vTxtAddress.setVisibility(View.VISIBLE);

				// A card image value of 0 shows the missing-ID-card marker; any other value hides
				// it.
				if (tmp.getCardImg() == 0) {
					vImgIDCardEmpty.setVisibility(View.VISIBLE);
				} else {
					vImgIDCardEmpty.setVisibility(View.GONE);
				}

				vTxtConsignee.setText(tmp.getName());
				vTxtPhoneNum.setText(tmp.getPhone());
				// Province and street address are joined by a single space.
				vTxtAddress.setText(tmp.getProvince() + " " + tmp.getAddress());
				// Show types not matched below keep the selection line, check mark and arrow as an
				// earlier bind left them. For SHOW_TYPE[0], flg 1 shows the check and colors the
				// line c1; any other flg hides the check and uses c8.
				if (ILayoutType.SHOW_TYPE[0] == tmp.getShowType()) {
					vTxtSelectedLine.setVisibility(View.VISIBLE);
					if (tmp.getFlg() == 1) {
						vTxtSelected.setVisibility(View.VISIBLE);
						vTxtSelectedLine.setBackgroundColor(getResources()
								.getColor(R.color.c1));
					} else {
						vTxtSelected.setVisibility(View.GONE);
						vTxtSelectedLine.setBackgroundColor(getResources()
								.getColor(R.color.c8));
					}
					vTxtArrow.setVisibility(View.GONE);

					AnimUtils.animAddress(getContext(), mView,SCALE_95,SCALE_100);
				}else if (ILayoutType.SHOW_TYPE[1] == tmp.getShowType()) {
					vTxtSelected.setVisibility(View.GONE);
					vTxtArrow.setVisibility(View.VISIBLE);
					
					AnimUtils.animAddress(getContext(), mView,SCALE_100,SCALE_95);
				} else if (ILayoutType.SHOW_TYPE[4] == tmp.getShowType()) {
					vTxtSelected.setVisibility(View.GONE);
					vTxtSelectedLine.setVisibility(View.GONE);
					vTxtArrow.setVisibility(View.VISIBLE);
				} else if (ILayoutType.SHOW_TYPE[7] == tmp.getShowType()) {
					vTxtSelectedLine.setVisibility(View.VISIBLE);
					vTxtSelected.setVisibility(View.GONE);
					vTxtSelectedLine.setBackgroundColor(getResources().getColor(R.color.c1));
					vTxtArrow.setVisibility(View.VISIBLE);
				} else if (ILayoutType.SHOW_TYPE[8] == tmp.getShowType()) {
					vTxtSelectedLine.setVisibility(View.VISIBLE);
					vTxtSelected.setVisibility(View.GONE);
					vTxtSelectedLine.setBackgroundColor(getResources().getColor(R.color.c1));
					vTxtArrow.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The hooks below have empty bodies, so calling them changes nothing in this view.
	 */
	@Override
	public void setFrom(int from) {
	}

	@Override
	public void refreshTheme(String requestFrom) {
	}

	@Override
	public void onDestory() {
	}

	@Override
	public void refreshUI(String from, int type, Object object) {
	}

	/**
	 * The listener is set on the inflated child rather than this container; before initFindViews
	 * mView is null and the listener is dropped.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		if (mView != null) {
			mView.setOnClickListener(l);
		}
	}
}
