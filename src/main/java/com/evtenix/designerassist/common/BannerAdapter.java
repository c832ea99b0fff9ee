/*
 * Supplies Banner's fixed views to the ViewPager. Each view serves as its own page key, so
 * isViewFromObject compares by identity. instantiateItem adds the view to the container and
 * reports it to banner.itemListener if one is set. getItemPosition returns a view's list index, or
 * POSITION_NONE once the view is gone from the list, so the pager drops it.
 */
package com.evtenix.designerassist.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class BannerAdapter extends PagerAdapter {
    
    final Banner banner;
    
    BannerAdapter(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banner.views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        View view = (View)object;
        return banner.views.contains(view) ? banner.views.indexOf(view) : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = banner.views.get(position);
        container.addView(v, 0);
        if (banner.itemListener != null) {
            banner.itemListener.onItemInstantiated(position, v);
        }
        return banner.views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
