/*
 * Supplies the three tabs of a fragment pager. Page i is a FragmentCommunityList whose "type"
 * argument equals i, and its label is titles[i] (all, domestic, abroad). The pager calls getItem
 * only for a page whose fragment it does not already hold, so the argument bundle is set before
 * that fragment is attached.
 */
package com.evtenix.designerassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evtenix.designerassist.activity.fragment.FragmentCommunityList;

public class CommunityPagerAdapter extends FragmentPagerAdapter {
    private static String[] titles = new String[] { "全部", "国内", "国外" };

    public CommunityPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // A position with no case returns null, so getCount, which is titles.length, must match
        // the number of cases.
        switch (position) {
            case 0:
                fragment = new FragmentCommunityList();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new FragmentCommunityList();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 1);
                fragment.setArguments(bundle1);
                break;
            case 2:
                fragment = new FragmentCommunityList();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 2);
                fragment.setArguments(bundle2);
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
