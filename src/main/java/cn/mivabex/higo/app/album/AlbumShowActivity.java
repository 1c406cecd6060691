/*
 * Shows the selected album images full screen in a swipeable pager and lets the user check or
 * uncheck each one before confirming. AlbumData, built from the launching intent, supplies the
 * selection list, and one UIImageZoom page is made per selected entity in list order. refreshUI
 * redraws the "current/total" title, the check icon and the checked count. It runs on start,
 * whenever the pager settles, and on each onAlbumMultipleClick callback. The finish text returns
 * the selected paths under "ALBUM_DATA" with RESULT_OK.
 */
package cn.mivabex.higo.app.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evnofen.framework.ui.ViewPagerUI;
import cn.mivabex.higo.BaseHiGoActivity;
import cn.mivabex.higo.R;
import cn.mivabex.higo.app.fragment.adapter.ViewPagerAdapter;
import cn.mivabex.higo.app.imageload.DisplayImageOptionsUtil;
import cn.mivabex.higo.app.layoutui.UIImageZoom;
import cn.mivabex.higo.app.layoutui.UITitleBar;
import cn.mivabex.higo.app.utils.AnimUtils;
import cn.mivabex.higo.app.utils.ToastUtils;
import cn.mivabex.higo.app.webimage.OnImageTouchedListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 查看选择的大图
 * 
 */
public class AlbumShowActivity extends BaseHiGoActivity implements AlbumData.IAlbumDataListener
{
	private UITitleBar uiTitleBar;
	private RelativeLayout vLayoutBottom;
	private TextView vTxtPreview;
	private TextView vTxtFinish;
	private TextView vTxtCount;
	private ViewPagerUI mViewPager;

	private ViewPagerAdapter mAdapter;
	private List<UIImageZoom> mViews;
	private AlbumData mData;

	/**
	 * mState records whether the title and bottom bars are on screen. It starts as STATE_SHOW, so
	 * the first image tap hides them.
	 */
	private final int STATE_SHOW = 1;
	private final int STATE_HIDE = 0;
	private int mState = STATE_SHOW;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albumshow);
	}

	private void getInentParams(Intent intent)
	{
		if (mData == null)
		{
			mData = new AlbumData(this, this, intent);
		}
	}

	@Override
	public void initFindViews()
	{
		uiTitleBar = (UITitleBar) findViewById(R.id.ui_titlebar);
		mViewPager = (ViewPagerUI) findViewById(R.id.ui_viewpager);
		vLayoutBottom = (RelativeLayout) findViewById(R.id.albumlist_bottom);
		vTxtPreview = (TextView) findViewById(R.id.albumlist_left);
		vTxtFinish = (TextView) findViewById(R.id.albumlist_right);
		vTxtCount = (TextView) findViewById(R.id.albumlist_right_count);
	}

	@Override
	public void initViewsValue()
	{
		getInentParams(getIntent());
		// With nothing selected there is no page to show, so the activity shows a toast and closes
		// instead of building an empty pager.
		if (mData.getSelectList() == null || mData.getSelectList().size() == 0)
		{
			ToastUtils.showToast(R.string.album_empty);
			this.finish();
		} else
		{
			mViews = new LinkedList<UIImageZoom>();
			int c = mData.getSelectList().size();
			for (int i = 0; i < c; i++)
			{
				UIImageZoom ui = new UIImageZoom(mContext);
				// Each selected path is loaded as a file URI. Every page shares eventOnClick, so a
				// tap on any image toggles the bars.
				ui.setImageView("file:///" + mData.getSelectList().get(i).getPath(),
						new DisplayImageOptionsUtil().getOptionsRGB888(R.drawable.bg_higo_metro2),
						eventOnClick);
				mViews.add(ui);
			}
			mAdapter = new ViewPagerAdapter(mViews);
			mViewPager.setAdapter(mAdapter);
			vTxtPreview.setVisibility(View.GONE);
			// Nothing else fills the bar for the first page until a swipe settles, so it is drawn
			// once here.
			refreshUI("cn.mivabex.ACTION_REFRESH", 0, null);
		}
	}

	@Override
	public void initViewsEvent()
	{
		uiTitleBar.setOnClickListener(null);
		uiTitleBar.setBackground(R.drawable.shape_bg_stroke_bottom_c6_50, 0);
		uiTitleBar.setLeftImage(0, R.drawable.selector_back_gray, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int arg0)
			{
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
				// The bar updates once the pager settles rather than during a swipe.
				if (state == ViewPager.SCROLL_STATE_IDLE)
				{
					refreshUI("cn.mivabex.ACTION_REFRESH", 0, null);
				}
			}
		});

		// Registering even a null listener makes a RelativeLayout clickable, so taps on the bottom
		// bar are consumed instead of reaching views behind it.
		vLayoutBottom.setOnClickListener(null);

		vTxtFinish.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Confirming passes the paths from getSelectedAlbumList to onAlbumSingleClick,
				// which packs them into the result bundle and closes.
				onAlbumSingleClick(mData.getSelectedAlbumList());
			}
		});
	}

	@Override
	public void refreshUI(String action, int what, Object obj)
	{
		if ("cn.mivabex.ACTION_REFRESH".equals(action))
		{
			// The pager index addresses the selection list directly, because the pages were built
			// in that list's order.
			int page = mViewPager.getCurrentItem();
			AlbumEntity tmp = mData.getSelectListEntity(page);
			if (tmp != null)
			{
				// Pages are shown one-based: on index 0 with three images, the title reads 1/3.
				uiTitleBar.setTitle(0, (page + 1 + "/" + mViews.size()), R.color.c2, null);
				if (tmp.isChecked())
				{
					uiTitleBar.setRightImage(R.drawable.ic_checked, 0, eventOnCheck);
				} else
				{
					uiTitleBar.setRightImage(R.drawable.ic_unchecked, 0, eventOnCheck);
				}
				vTxtCount.setText("" + mData.getCheckedAlbumCount());
			}
		}
	}

	@Override
	public void onDataAlbumList(String action, List<AlbumEntity> list)
	{

	}

	@Override
	public void onDataAlbum(String action, List<AlbumEntity> list)
	{

	}

	@Override
	public void onAlbumSingleClick(ArrayList<String> list)
	{
		Bundle b = new Bundle();
		b.putStringArrayList("ALBUM_DATA", list);
		Intent intent = new Intent();
		intent.putExtras(b);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onAlbumMultipleClick(AlbumEntity entity, boolean isCheck, int count)
	{
		refreshUI("cn.mivabex.ACTION_REFRESH", 0, null);
	}

	@Override
	public void onAlbumCropperSelected(String path)
	{

	}

	private OnImageTouchedListener eventOnClick = new OnImageTouchedListener()
	{

		@Override
		public void onImageTouched()
		{
			// Toggle the title bar and bottom bar visibility
			if (STATE_SHOW == mState)
			{
				// Each tap flips mState before animating, so the next tap plays the opposite
				// animation.
				mState = STATE_HIDE;
				AnimUtils.animTopBottomOut(mContext, uiTitleBar, vLayoutBottom,
						new DecelerateInterpolator());
			} else
			{
				mState = STATE_SHOW;
				AnimUtils.animTopBottomIn(mContext, uiTitleBar, vLayoutBottom,
						new DecelerateInterpolator());
			}
		}
	};

	private View.OnClickListener eventOnCheck = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// The check icon acts on whichever page is showing. This listener does not redraw the
			// bar itself; refreshUI runs later from onAlbumMultipleClick or when the next page
			// settles.
			int page = mViewPager.getCurrentItem();
			AlbumEntity tmp = mData.getSelectListEntity(page);
			mData.runCheckedAlbum(tmp);
		}
	};
}
