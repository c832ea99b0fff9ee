/*
 * Serves MainActivity's four fragments to FragmentPagerAdapter, using tab view ids as positions.
 * getItem is called only when no fragment for that id is already in the FragmentManager.
 */
package com.evtenix.designerassist.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.fragment.FragmentBase;

class MainPagerAdapter extends FragmentPagerAdapter {
 final MainActivity activity;
    MainPagerAdapter(MainActivity mainActivity, FragmentManager fm) {
		super(fm);
		activity = mainActivity;
	}

	@Override
    public int getCount() {
    	// Fixed at four, one per tab.
    	return 4;
    }
    @Override
    public Fragment getItem(int position) {
    	Fragment value = null;
    	// Positions here are R.id values, not 0 to 3. An id not listed leaves value null, and the
    	// cast passes null through.
    	switch (position) {
		case R.id.main_tab_main:
			value = activity.fragmentMain;
			break;
		case R.id.main_tab_projects:
			value = activity.fragmentTools;
			break;
		case R.id.main_tab_study:
			value = activity.fragmentActivityInfos;
			break;
		case R.id.main_tab_user_center:
			value = activity.fragmentUserCenter;
			break;
		}
		return (FragmentBase)value;
    }
}
