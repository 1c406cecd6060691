/*
 * Runs the screen for writing an endorsement post made of a text remark and a grid of up to ten
 * image slots, driving all work through a TaData instance that reports back through the
 * ITaListener callbacks. initViewsValue creates TaData, sizes the grid cells and builds the grid
 * from TaData's image list. Tapping a cell opens the album screen, and the chosen path comes back
 * through onUIRefresh, which adds it and re-syncs the grid. The publish button hands the text to
 * TaData and shows a loading dialog. onDataPublish then opens the new post's detail screen and
 * closes this one, while onDataFailed dismisses the dialog and shows a toast.
 */
package cn.mivabex.higo.app.ta;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.utils.DeviceUtils;
import cn.mivabex.higo.BaseHiGoFragment;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.ProtocolList;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.StateEntity;
import cn.mivabex.higo.app.layoutui.UIImageDelete;
import cn.mivabex.higo.app.layoutui.UITitleBar;
import cn.mivabex.higo.app.share.ShareView;
import cn.mivabex.higo.app.utils.DialogUtils;
import cn.mivabex.higo.app.utils.HiGoUtils;
import cn.mivabex.higo.app.utils.ToastUtils;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class TaPublishFragment extends BaseHiGoFragment implements TaData.ITaListener{
	
	private UITitleBar vTitleBar;
	
	private RelativeLayout vLayout;
	private EditText vEdit;
	private TextView vCount;
	private GridLayout vGrid;
	private LinearLayout vLayoutAllPic;

	private TaData mData;
	private ShareView mShareView;

	public TaPublishFragment(){
		super(R.layout.fragment_tapublish);
	}

	@Override
	public void initFindViews() {
		vLayout = (RelativeLayout)findViewById(R.id.tapublish_layout);
		vTitleBar = (UITitleBar)findViewById(R.id.ui_titlebar);
		vEdit = (EditText)findViewById(R.id.edit);
		vCount = (TextView)findViewById(R.id.tapublish_count);
		vGrid = (GridLayout)findViewById(R.id.grid);
		vLayoutAllPic = (LinearLayout)findViewById(R.id.tapublish_allpic);
	}

	@Override
	public void initViewsValue() {
		// TaData is created only when absent, with this fragment as its listener and the
		// activity's intent, so repeated view setup keeps the same data and image list.
		if (mData == null)
			mData = new TaData(getActivity(), this, getActivity().getIntent());
		mData.resetTaPublishImgList();
		// Both spacings come from the same 6dp resource; with 18 px each on a 1080 px screen,
		// itemWidth = (1080 - 36 - 144) / 4 = 225 px.
		sidePadding = itemMargin = getResources().getDimensionPixelSize(R.dimen.dp_6);
		// four images per row, each with margins on both sides
		itemWidth = (DeviceUtils.getInstance(getActivity()).getScreenWidthPixels()
				- sidePadding * 2 - itemMargin * 8) / 4;
		vEdit.setHint(mData.getPublishRemark());
		// Must run after itemWidth and itemMargin are set, because new grid cells take their size
		// and margins from those fields.
		runCheckImgItem();
	}

	@Override
	public void initViewsEvent() {
		// The title click listener is deliberately empty, so tapping the title does nothing.
		vTitleBar.setTitle(R.string.tapublish_title, null, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		vTitleBar.setLeftImage(R.drawable.selector_back, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		vTitleBar.setRightTxt(R.string.publish, null, R.color.c6,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Editable msg = vEdit.getText();
						// runPublishEndors decides whether a request is sent; only on true are the
						// image count logged and the loading dialog shown.
						if(mData.runPublishEndors(msg.toString())){
							// 2.0.0+代言TAB_写代言内容，添加图片平均数量
							TCAgent.onEvent(getActivity(), "2.0.0+代言TAB_写代言内容，添加图片平均数量", null, 
									HiGoStatistics.getMap(new String[][]{
											HiGoStatistics.addKey("数量", mData.getTaPublishImgList().size()+"")
											}));
							
							// The dialog stays up until onDataFailed, a KEY_TA_PUBLISH refresh
							// carrying a StateEntity, or a click on the dialog dismisses it.
							DialogUtils.showLoading2_v4(getActivity(), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DialogUtils.dismiss();
								}
							}, false);
						}
					}
				});
		
		vEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter appears once the text reaches 240 characters and shows how many
				// remain out of 250; at 243 characters it reads 7.
				if (s != null && s.length() >= 240) {
					vCount.setVisibility(View.VISIBLE);
					vCount.setText((250 - s.length()) + "");
				} else {
					vCount.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Back is consumed only while the all-pictures layout is visible, hiding it; otherwise
		// returning false lets the key reach the normal back handling.
		vLayoutAllPic.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					if (vLayoutAllPic.getVisibility() == View.VISIBLE) {
						vLayoutAllPic.setVisibility(View.GONE);
						flag = true;
					}
				}
				return flag;
			}
		});
	}

	@Override
	public void runAction(String action, int what, Object obj) {
	}

	@Override
	public void onUIRefresh(String action, int what, Object obj) {
		// The album result is expected as an ArrayList of path strings, and only the first entry
		// is used; a wrong type is swallowed by the empty catch.
		if ("cn.mivabex.KEY_ALBUM_RESULT".equals(action)) {
			try {
				ArrayList<String> list = (ArrayList<String>)obj;
				if (list != null && list.size() > 0) {
					mData.addTaPublishImgUrl(list.get(0));
					runCheckImgItem();
				}
			} catch (Exception e) {
			}
		} else if("cn.mivabex.KEY_TA_PUBLISH".equals(action)){
			if (obj instanceof StateEntity) {
				DialogUtils.dismiss();
			}
		}
	}

	@Override
	public void onDataTaList(String action, List<TaProductEntity> list) {
	}

	@Override
	public void onDataTaLike(TaEntity entity) {
	}

	@Override
	public void onDataCheckCode(boolean check, String msg) {
	}

	@Override
	public void onDataCheckEndorsProduct(TaProductEntity entity) {
	}

	@Override
	public void onDataProduct(TaEntity entity) {
	}
	
	@Override
	public void onDataTa(String action, List<TaEntity> list) {
	}

	@Override
	public void onDataPublish(TaEntity entity) {
		// 发言成功
		if(entity != null){
			// 跳转到发言信息代言id的详情界面
			Bundle bundle = new Bundle();
			// RUN_ACTION 1 goes to the detail screen, opened with a protocol string built from the
			// product activity and the new endorsement id.
			bundle.putInt("RUN_ACTION", 1);
			ProtocolUtil.jumpOperate(getActivity(), ProtocolList.ACTIVITY_TA_PRODUCT + "://eid=" 
					+  entity.getEid(), bundle, 41);
			// Broadcasts the finish intent built for code 209 before closing this activity.
			getActivity().sendBroadcast(HiGoUtils.getFinishIntent(209));
			getActivity().finish();
		}
	}

	@Override
	public void onDataFailed(String action, int state) {
		DialogUtils.dismiss();
		ToastUtils.showToast(R.string.tapublish_publish_failed);
	}
	
	/**
	 * all item click event
	 */
	private View.OnClickListener eventClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj instanceof TaProductEntity) {
				mData.selectTaPublishImgList((TaProductEntity)obj);
				Bundle bundle = new Bundle();
				bundle.putBoolean("startActity_for_result", true);
				bundle.putInt("requestCode", 208);
				bundle.putInt("ALBUM_STATISTICS", 208);
				
				bundle.putBoolean("ALBUM_CROPPER", true);
				ProtocolUtil.jumpOperate(getActivity(), ProtocolList.ACTIVITY_ALBUM_CAMERA,  
						bundle, 41);
			}
		}
	};
	
	private View.OnClickListener eventDeleteClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj instanceof TaProductEntity) {
				mData.deleteTaPublishImgUrl((TaProductEntity)obj);
				// Clearing every child makes runCheckImgItem re-add all cells, so each one gets
				// its row and column recomputed from its new index after the deletion.
				vGrid.removeAllViews();
				runCheckImgItem();
			}
		}
	};
	
	/**
	 * Cell size and spacing in pixels, filled in initViewsValue and read by runAddImgItem.
	 */
	private int itemWidth, itemMargin, sidePadding;
	
	/**
	 * Syncs grid children with TaData's list by index: a child whose URL tag is empty or differs
	 * from the entry's listpic is re-bound, and indexes past the child count get new cells. Extra
	 * children are never removed here, which is why the delete handler clears the grid first.
	 */
	private void runCheckImgItem() {
		int c = mData.getTaPublishImgList().size();
		TaProductEntity tmp = null;
		for (int i = 0; i < c; i++) {
			tmp = mData.getTaPublishImgList().get(i);
			if (i < vGrid.getChildCount()) {
				String imgUrl = (String)vGrid.getChildAt(i).getTag();
				if (TextUtils.isEmpty(imgUrl) || !imgUrl.equals(tmp.getListpic()))
					runChangeImgItem(i, tmp);
			} else {
				runAddImgItem(i, tmp);
			}
		}
		runShowOrHideAddImgItem();
	}
	
	/**
	 * The last child stays visible while the grid holds fewer than 10 cells and is hidden at 10 or
	 * more; an empty grid is left alone.
	 */
	private void runShowOrHideAddImgItem() {
		int c = vGrid.getChildCount();
		if (c < 10) {
			if (c > 0)
				vGrid.getChildAt(c - 1).setVisibility(View.VISIBLE);
		} else {
			vGrid.getChildAt(c - 1).setVisibility(View.GONE);
		}
	}
	
	private void runAddImgItem(int count, TaProductEntity entity) {
		UIImageDelete ui = new UIImageDelete(getActivity());
		ui.setViewsValue(entity, eventClick, eventDeleteClick, count);
		// The cell's tag holds the image URL that runCheckImgItem compares against to decide
		// whether a cell needs re-binding.
		ui.setTag(entity.getListpic());
		// Four columns: index 5 lands at row 5 / 4 = 1, column 5 % 4 = 1.
		GridLayout.Spec rowSpec = GridLayout.spec(count / 4, 1);
        GridLayout.Spec colSpec = GridLayout.spec(count % 4, 1);
		GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
		params.width = params.height = itemWidth;
		params.leftMargin = params.topMargin = params.rightMargin = params.bottomMargin = itemMargin;
		vGrid.addView(ui, params);
	}
	
	private void runChangeImgItem(int index, TaProductEntity entity) {
		// Skips a null entry, an empty listpic or an index with no existing child, and re-binds
		// only when the URL differs from the cell's tag.
		if (entity != null && !TextUtils.isEmpty(entity.getListpic()) && index < vGrid.getChildCount()) {
			UIImageDelete ui = (UIImageDelete)vGrid.getChildAt(index);
			String imgUrl = entity.getListpic();
			if (!imgUrl.equals(ui.getTag())) {
				ui.setViewsValue(entity, eventClick, eventDeleteClick, index);
				ui.setTag(entity.getListpic());
			}
		}
	}

	@Override
	public void onAddPublishImgListFinished() {
		
	}

}
