/*
 * Row for one hot search word, showing an icon, a title and a description. initFindViews inflates
 * the row and creates a FinalBitmap loader that uses bg_higo_metro as its loading image.
 * setViewData fills the row only for SearchKeyWordsEntity.HotWords entities and ignores any other
 * input.
 */
package cn.mivabex.higo.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.evnofen.framework.ui.UILayout;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.entitys.SearchKeyWordsEntity;

import net.tsz.afinal.FinalBitmap;

public class UIHotWordsItem extends UILayout {
	private ImageView vIcon;
	private TextView vTitle;
	private TextView vDesc;

	private FinalBitmap mFB;

	public UIHotWordsItem(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public void initFindViews() {
		mView = LayoutInflater.from(getContext()).inflate(R.layout.ui_hot_words_view, null);

		vIcon = (ImageView) mView.findViewById(R.id.ui_icon);
		vTitle = (TextView) mView.findViewById(R.id.ui_title);
		vDesc = (TextView) mView.findViewById(R.id.ui_desc);

		addView(mView);

		// Each row creates its own loader instance when its views are set up.
		mFB = FinalBitmap.create(getContext());
		mFB.configLoadingImage(R.drawable.bg_higo_metro);
	}

	@Override
	public void setViewData(LayoutEntity entity, int position) {
		if (entity != null && entity instanceof SearchKeyWordsEntity.HotWords) {

			SearchKeyWordsEntity.HotWords tmp = (SearchKeyWordsEntity.HotWords) entity;

			vTitle.setText(tmp.getHotWordTitle());
			vDesc.setText(tmp.getHotWordDes());
			
			// An empty URL shows the placeholder straight away instead of going through the
			// loader, which also overwrites any icon left from an earlier item.
			if (TextUtils.isEmpty(tmp.getHotWordImageUrl())) {
				vIcon.setImageResource(R.drawable.bg_higo_metro);
			} else {
				mFB.display(vIcon, tmp.getHotWordImageUrl());
			}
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
