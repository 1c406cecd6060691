package cn.mivabex.higo.app.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import cn.mivabex.higo.app.impl.FListViewIn;

/**
 * Pages over fragments keyed 0..n-1; each fragment's title is its page title.
 */
public class FragmentViewPagerStateAdapter extends FragmentStatePagerAdapter {

	private SparseArray<FListViewIn> mData;

	public FragmentViewPagerStateAdapter(FragmentManager fm) {
		super(fm);
	}

	/** The array is held, not copied. Every page is rebuilt after a change. */
	public void setData(SparseArray<FListViewIn> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) mData.get(position);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		FListViewIn f = mData == null ? null : mData.get(position);
		return f == null ? null : f.getTitle();
	}
}
