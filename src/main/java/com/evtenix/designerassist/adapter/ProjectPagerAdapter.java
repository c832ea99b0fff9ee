/*
 * Supplies the four tabs of a fragment pager over project lists. Page i is a FragmentProjectList
 * created with the argument "type" set to i and labelled titles[i] (all, planned, in progress,
 * completed). The pager calls getItem only for a page whose fragment it does not already hold, so
 * each bundle is attached before that fragment starts.
 */
package com.evtenix.designerassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evtenix.designerassist.activity.fragment.FragmentProjectList;

public class ProjectPagerAdapter extends FragmentPagerAdapter {
    /**
     * The tab order fixes the type values: the label at index 2, in progress, pairs with type 2.
     */
    private static String[] titles = new String[] { "全部", "计划中", "进行中", "已完成" };

    public ProjectPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // A position with no case returns null, so the cases must cover every index below
        // titles.length.
        switch (position) {
            case 0:
                fragment = new FragmentProjectList();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new FragmentProjectList();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 1);
                fragment.setArguments(bundle1);
                break;
            case 2:
                fragment = new FragmentProjectList();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 2);
                fragment.setArguments(bundle2);
                break;
            case 3:
                fragment = new FragmentProjectList();
                Bundle bundle3 = new Bundle();
                bundle3.putInt("type", 3);
                fragment.setArguments(bundle3);
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
