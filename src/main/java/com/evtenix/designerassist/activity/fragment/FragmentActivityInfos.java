/*
 * Builds the activities screen, a tab indicator over a ViewPager whose pages come from
 * CommunityPagerAdapter. The root view is inflated once and kept, and each onCreateView injects
 * the views again and attaches a new adapter built on the child fragment manager.
 */
package com.evtenix.designerassist.activity.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.adapter.CommunityPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

public class FragmentActivityInfos extends FragmentBase {

	@ViewInject(R.id.tabpageindicator)
	private TabPageIndicator tabPageIndicator;
	@ViewInject(R.id.community_pager)
	private ViewPager community_viewpager;

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Keeps the first inflated view, so later calls reuse it instead of building a new layout.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_infos, container, false);
		}

		ViewUtils.inject(this, view);

		CommunityPagerAdapter adapter = new CommunityPagerAdapter(
				getChildFragmentManager());

		// Keeps three pages on each side of the current one alive instead of destroying them when
		// they scroll out of view.
		community_viewpager.setOffscreenPageLimit(3);
		community_viewpager.setAdapter(adapter);
		tabPageIndicator.setViewPager(community_viewpager, 0);

		return view;
	}
}
