package com.evtenix.designerassist.common;

import android.support.v4.view.ViewPager;

/**
 * Pauses auto-play while the user drags the pager, and lets auto-play go on from the page the
 * user chose.
 */
class BannerScrollListener implements ViewPager.OnPageChangeListener {

    final Banner banner;

    BannerScrollListener(Banner banner) {
        this.banner = banner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            banner.autoPlaying = false;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            banner.autoPlaying = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only a page chosen by the user moves the index; auto-play has already moved it.
        if (!banner.autoPlaying) {
            banner.currentIndex.set(position);
        }
    }
}
