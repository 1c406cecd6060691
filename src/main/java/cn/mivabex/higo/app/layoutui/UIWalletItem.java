/*
 * One wallet list row. It inflates a three-text layout and, on each bind, fills remark, creation
 * time and balance from a WalletItemEntity, then colors the balance by the entity's flag.
 */
package cn.mivabex.higo.app.layoutui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.WalletItemEntity;

/**
 * 钱包列表
 */
public class UIWalletItem extends UILayout{

	private ViewGroup parent;
	
	public UIWalletItem(Context context, ViewGroup parent) {
		super(context, parent);
		this.parent = parent;
		}
	
	public UIWalletItem(Context context, AttributeSet attr) {
		super(context, attr);
	}

	private TextView remark;
	private TextView time;
	private TextView balance;
	
	@Override
	public void initFindViews() {
		// Inflating against parent with attachToRoot false applies the parent's layout params to
		// the row without adding it to parent; the row is added to this layout instead.
		mView = LayoutInflater.from(getContext()).inflate(R.layout.item_wallet_layout, parent, false);
		remark = (TextView)mView.findViewById(R.id.remark);
		time = (TextView)mView.findViewById(R.id.create_time);
		balance = (TextView)mView.findViewById(R.id.balance);
		addView(mView);
	}

	@Override
	public void setViewData(LayoutEntity data, int pos) {
		// Callers must pass a WalletItemEntity; any other LayoutEntity type fails this cast.
		WalletItemEntity itemEntity = (WalletItemEntity)data;
		remark.setText(itemEntity.getRemark());
		time.setText(itemEntity.getCreateTime());
		int type = itemEntity.getFlg();
		balance.setText(""+itemEntity.getBalance());
		// Flags 1, 2 and 3 each pick a color. Any other flag leaves the color from this view's
		// earlier bind, which shows when rows are recycled.
		if(type == 1){
			balance.setTextColor(getResources().getColor(R.color.availtotal));
		}else if(type == 2){
			balance.setTextColor(getResources().getColor(R.color.c3));
		}else if(type == 3){
			balance.setTextColor(getResources().getColor(R.color.entotal));
		}
	}

	
	@Override
	public void refreshUI(String type, int what, Object obj) {}
	
	@Override
	public void refreshTheme(String theme) {}

	@Override
	public void onDestory() {}
	
	@Override
	public void setFrom(int from) {}
}
