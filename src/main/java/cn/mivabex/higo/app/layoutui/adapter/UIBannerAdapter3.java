/*
 * Looping banner pager that builds one view per item plus two edge copies: a copy of the last item
 * placed before the first, and a copy of the first placed after the last. setData rebuilds and
 * binds every view, registers itself for page changes and selects page 1. When a scroll settles on
 * an edge copy, the pager jumps without animation to the real page showing the same item.
 */
package cn.mivabex.higo.app.layoutui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.evnofen.framework.entity.LayoutEntity;
import cn.mivabex.higo.app.layoutui.UIBannerImage;

import java.util.LinkedList;
import java.util.List;

public class UIBannerAdapter3 extends PagerAdapter implements ViewPager.OnPageChangeListener{

	private Context mContext;
	private ViewPager vViewPager;
	private List<? extends LayoutEntity> mList;
	private List<UIBannerImage> mViews;
	private int mSize;
	private int mCount;
	private int mIndex;
	private int mLayoutType;
	
	public UIBannerAdapter3(Context context) {
		mContext = context;
		mList = new LinkedList<LayoutEntity>();
		mViews = new LinkedList<UIBannerImage>();
	}

	public boolean setData(List<? extends LayoutEntity> list, ViewPager viewpager) {
		if(list == null || list.size() == 0 || viewpager == null)
			return false;
		
		if(mList != list) {
			mList = list;
		}
		
		// Views are rebuilt on every call, so items are bound here and instantiateItem only
		// attaches the stored view.
		mViews.clear();
		
		// For example, with 3 items the pages hold item 2, items 0 to 2, then item 0: five views
		// in all.
		if(mList.size() > 1) {
			// 首尾各加一个衔接页，用于循环滚动
			UIBannerImage viewmin = new UIBannerImage(mContext);
			viewmin.setTag("view==min");
			viewmin.setViewData(mList.get(mList.size()-1), 0);
			mViews.add(viewmin);
			
			for(int i = 0; i < mList.size(); i++) {
				UIBannerImage view = new UIBannerImage(mContext);
				view.setTag("view==" + i);
				view.setViewData(mList.get(i), 0);
				mViews.add(view);
			}
			
			UIBannerImage viewmax = new UIBannerImage(mContext);
			viewmax.setTag("view==max");
			viewmax.setViewData(mList.get(0), 0);
			mViews.add(viewmax);
			
		}else {
			UIBannerImage view = null;
			view = new UIBannerImage(mContext);
			view.setViewData(mList.get(0), 0);
			mViews.add(view);
		}

		mIndex = 0;
		
		vViewPager = viewpager;
		vViewPager.setOnPageChangeListener(this);
		
		// Page 1 is the first real item; page 0 is the edge copy of the last item.
		vViewPager.setCurrentItem(1);
		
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
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		UIBannerImage view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if(state == ViewPager.SCROLL_STATE_IDLE) {
			// With 5 views, settling on page 0 jumps to page 3, and settling on page 4 jumps to
			// page 1; each pair shows the same item.
			if(vViewPager.getCurrentItem() <= 0) {
				vViewPager.setCurrentItem(mViews.size()-2, false);
			}else if(vViewPager.getCurrentItem() >= mViews.size()-1) {
				vViewPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
	}

}
