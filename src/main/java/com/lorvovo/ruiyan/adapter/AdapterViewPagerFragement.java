package com.lorvovo.ruiyan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments. FragmentPagerAdapter hints the current page visible before its add is
 * committed; support-v4 19.1 then starts the fragment at once (Fragment.setUserVisibleHint ->
 * performPendingDeferredStart), so FragmentBase.setUserVisibleHint finds its activity.
 */
public class AdapterViewPagerFragement extends FragmentPagerAdapter {
	/**
	 * List order is page order.
	 */
	private List<Fragment> list;

	public AdapterViewPagerFragement(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		// Hands back the instance from the list, not a new fragment, each time it is asked.
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
