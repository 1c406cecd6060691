package cn.mivabex.higo.app.fragment.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per view of a list.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private final List<? extends View> mViews;

	public ViewPagerAdapter(List<? extends View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** A page's title is its view's tag (OrderFragment2 tags each list with its tab's name). */
	@Override
	public CharSequence getPageTitle(int position) {
		Object tag = mViews.get(position).getTag();
		return tag == null ? null : tag.toString();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mViews.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
