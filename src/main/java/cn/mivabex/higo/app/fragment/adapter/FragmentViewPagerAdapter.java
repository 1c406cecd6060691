/*
 * Builds one page per fragment class, creating each fragment by reflection when the pager asks for
 * that page. Titles come from an optional array matched to pages by position.
 */
package cn.mivabex.higo.app.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment class; each page's fragment is made from its class when first needed.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

	private final List<Class<? extends Fragment>> mFragments;
	private String[] mTitles;

	public FragmentViewPagerAdapter(FragmentManager fm, List<Class<? extends Fragment>> fragments) {
		super(fm);
		mFragments = fragments;
	}

	public void setTitles(String[] titles) {
		mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		// newInstance needs an accessible no-argument constructor; any failure is rethrown with
		// the page index so a broken page class fails loudly.
		try {
			return mFragments.get(position).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create page " + position, e);
		}
	}

	@Override
	public int getCount() {
		// A null class list counts as zero pages.
		return mFragments == null ? 0 : mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles shorter than the class list give null for the later pages; with no array set
		// every title is null.
		return mTitles != null && position < mTitles.length ? mTitles[position] : null;
	}
}
