/*
 * Looping banner pager that cycles any number of items through six fixed page views. Pages 1 to 4
 * show items, and pages 0 and 5 are run-off pages. When a scroll settles on page 0 or 5, mPage
 * moves by one block of four and the pager jumps to page 4 or 1 without animation, so the shown
 * item does not change. The page-to-item mapping, position minus 1 plus mPage times 4 wrapped by
 * the item count, drives the binding, the pointer on selection and the item opened when
 * UIViewPager reports a tap.
 */
package cn.mivabex.higo.app.layoutui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.mivabex.higo.HiGoStatistics;
import cn.mivabex.higo.app.ProtocolUtil;
import cn.mivabex.higo.app.entitys.ProductMetroEntity;
import cn.mivabex.higo.app.layoutui.UIBannerImage;
import cn.mivabex.higo.app.layoutui.UIViewPager;
import cn.mivabex.higo.app.view.CommonPointer;

import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedList;
import java.util.List;

public class UIBannerAdapter2 extends PagerAdapter implements ViewPager.OnPageChangeListener, UIViewPager.OnSingleTouchListener{

	private Context mContext;
	private UIViewPager vViewPager;
	private CommonPointer vPointer;
	private List<? extends LayoutEntity> mList;
	private List<UIBannerImage> mViews;
	private int mCount;
	/**
	 * mPage counts how many blocks of four items the pages have been shifted. It goes negative
	 * after swiping back past the start.
	 */
	private int mPage;
	
	public UIBannerAdapter2(Context context) {
		mContext = context;
		mList = new LinkedList<LayoutEntity>();
		mViews = new LinkedList<UIBannerImage>();
	}

	public boolean setData(List<? extends LayoutEntity> list, UIViewPager viewpager, CommonPointer pointer) {
		if(list == null || list.size() == 0 || viewpager == null)
			return false;
		
		if(mList != list) {
			mList = list;
		}
		
		mPage = 0;
		mCount = mList.size();
		
		vViewPager = viewpager;
		vViewPager.setOnPageChangeListener(this);
		vViewPager.setOnSingleTouchListener(this);
		
		vPointer = pointer;
		
		if(mList.size() > 1) {
			if(mViews.size() != 6) {
				// Pages 1 to 4 show data; pages 0 and 5 are edge pages that let a swipe continue
				// before the jump back. The six views are built once and reused on later setData
				// calls that also have several items.
				mViews.clear();
				for(int i = 0; i < 6; i++) {
					UIBannerImage view = new UIBannerImage(mContext);
					view.setTag("view==" + i);
					mViews.add(view);
				}
			}
		}else {
			UIBannerImage view = null;
			if(mViews.size() != 1) {
				mViews.clear();
				view = new UIBannerImage(mContext);
				mViews.add(view);
			}else {
				view = mViews.get(0);
			}
			// A single item sits on one view that is bound here once; the scroll handler skips the
			// jump when mCount is 1.
			if(mList.size() > 0)
				view.setViewData(mList.get(0), 0);
		}
		
		if(vPointer != null) {
			if((vViewPager.getCurrentItem()-1 + mPage * 4) >= 0) {
				vPointer.movetoIndex((vViewPager.getCurrentItem()-1 + mPage * 4) % mCount);
			}else {
				// Negative values are wrapped by hand because Java's % keeps the sign. For
				// example, with 3 items, page 0 and mPage 0 give (3 + 0) minus 1, which is item 2.
				vPointer.movetoIndex((mCount + (vViewPager.getCurrentItem() + mPage * 4) % mCount)-1);
			}
		}
		
		notifyDataSetChanged();
		
		return true;
	}
	
	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		UIBannerImage view = mViews.get(position);
		if(position - 1 + mPage * 4 >= 0) {
			// With 3 items and mPage 0, pages 0 to 5 show items 2, 0, 1, 2, 0, 1, so each edge
			// page matches the page the jump lands on.
			view.setViewData(mList.get((position - 1 + mPage * 4) % mCount), position);
		}else {
			view.setViewData(mList.get((mCount + (position + mPage * 4) % mCount)-1), position);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if(state == ViewPager.SCROLL_STATE_IDLE) {
			if(mCount > 1) {
				if(vViewPager.getCurrentItem() <= 0) {
					// With 3 items, page 0 at mPage 0 and page 4 at mPage -1 both map to item 2,
					// so the jump is invisible.
					mPage--;
					vViewPager.setCurrentItem(4, false);
				}else if(vViewPager.getCurrentItem() >= 5) {
					// Likewise, with 3 items, page 5 at mPage 0 and page 1 at mPage 1 both map to
					// item 1.
					mPage++;
					vViewPager.setCurrentItem(1, false);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		int index = 0;
		if(vPointer != null) {
			if((position-1 + mPage * 4) >= 0) {
				index = (position-1 + mPage * 4) % mCount;
				vPointer.movetoIndex(index);
			}else {
				index = (mCount + (position + mPage * 4) % mCount)-1;
				vPointer.movetoIndex(index);
			}
		}
	}

	@Override
	public void onSingleTouch(View v) {
		int index = 0;
		if((vViewPager.getCurrentItem()-1 + mPage * 4) >= 0) {
			index = (vViewPager.getCurrentItem()-1 + mPage * 4) % mCount;
		}else {
			index = (mCount + (vViewPager.getCurrentItem() + mPage * 4) % mCount)-1;
		}
		// Only ProductMetroEntity items open their link and record a TCAgent click event with the
		// item's pid.
		if(index >= 0 && index < mList.size()) {
			Object object = mList.get(index);
			if (object instanceof ProductMetroEntity) {
				ProductMetroEntity metroEntity = (ProductMetroEntity)object;
				ProtocolUtil.jumpOperate(mContext, metroEntity.getLinkurl(), null, metroEntity.getFromWhere());
				TCAgent.onEvent(mContext, "\u4e3b\u754c\u9762\uff08\u9891\u9053\u5217\u8868\uff09", "\u70b9\u51fb", HiGoStatistics.getMap(new String[][]{HiGoStatistics.addKey("Banner\u6a21\u7248", metroEntity.getPid())}));
			}
		}
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
		// instantiateItem rebinds the data after setData.
		return POSITION_NONE;
	}
}
