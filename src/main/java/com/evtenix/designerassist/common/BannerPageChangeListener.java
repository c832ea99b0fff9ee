/*
 * Keeps the indicator dots in step with the pager. Whenever a page is selected, by swipe or by
 * auto-play, its position is passed to Banner.updateIndicators; scroll events are ignored.
 */
package com.evtenix.designerassist.common;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    
    final Banner banner;
    
    BannerPageChangeListener (Banner banner) {
        this.banner = banner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        banner.updateIndicators(position);
    }
}
