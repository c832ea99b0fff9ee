/*
 * Drives a ViewPager over a fixed list of page views, with an optional row of dot indicators and
 * optional timed auto-advance. The constructor stores its arguments and calls init. init installs
 * BannerAdapter and the page listeners, builds one indicator per page and, when autoPlay is set,
 * starts a thread running AutoPlayTask. That thread advances currentIndex and posts it to handler,
 * which changes the page on the handler's thread; the page selection then reaches
 * updateIndicators.
 */
package com.evtenix.designerassist.common;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Banner {
    private boolean autoPlay;
    ViewPager viewPager;
    List<View> views;
    private LinearLayout indicatorLayout;
    private int selectedIndicatorRes;
    private int unselectedIndicatorRes;

    private PagerAdapter pagerAdapter;

    BannerItemListener itemListener;
    
    /**
     * Written by the auto-play thread and read when its messages are built. As an AtomicInteger,
     * its updates are visible across threads.
     */
    AtomicInteger currentIndex = new AtomicInteger(0);
    
    /**
     * Polled by AutoPlayTask. While it is false, no page changes are posted.
     */
    boolean autoPlaying = true;
    
    /**
     * Uses the Looper of the thread that constructs Banner, so Banner must be built on a thread
     * that has one, normally the UI thread.
     */
    final Handler handler = new BannerHandler(this);
    
    public Banner (boolean autoPlay,
            ViewPager viewPager,
            List<View> views,
            LinearLayout indicatorLayout,
            int selectedIndicatorRes, 
            int unselectedIndicatorRes) {
        this.autoPlay = autoPlay;
        this.viewPager = viewPager;
        this.views = views;
        this.indicatorLayout = indicatorLayout;
        this.selectedIndicatorRes = selectedIndicatorRes;
        this.unselectedIndicatorRes = unselectedIndicatorRes;
        
        init();
    }
    
    /**
     * Runs on the auto-play thread. It wraps past the last page and then blocks that thread for
     * 5000 ms, which sets the interval between page changes. With 3 views, index 2 becomes 3,
     * exceeds 2, and drops back to 0.
     */
    final void advance() {
        currentIndex.incrementAndGet();
        if (currentIndex.get() > views.size() - 1) {
            currentIndex.getAndAdd(-views.size());
        }
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
        }
    }
    
    /**
     * Marks only the child at selectIndex as selected. An index outside the child range leaves
     * every dot unselected.
     */
    final void updateIndicators(int selectIndex) {
        if (indicatorLayout != null) {
            for (int i = 0; i < indicatorLayout.getChildCount(); i ++) {
                View indicator = indicatorLayout.getChildAt(i);
                if (i == selectIndex) {
                    indicator.setBackgroundResource(selectedIndicatorRes);
                } else {
                    indicator.setBackgroundResource(unselectedIndicatorRes);
                }
            }
        }
    }

    private void init() {

        pagerAdapter = new BannerAdapter(this);
        viewPager.setAdapter(pagerAdapter);//设置填充ViewPager页面的适配器
        viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
        viewPager.addOnPageChangeListener(new BannerScrollListener(this));

        
        if (indicatorLayout != null) {
            for (int i = 0; i < views.size(); i ++) {
                ImageView imageView = new ImageView(viewPager.getContext());
                imageView.setBackgroundResource(unselectedIndicatorRes);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, 
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every dot except the last gets a 20-pixel right gap.
                if (i < views.size() - 1) {
                    params.rightMargin = 20;
                }
                indicatorLayout.addView(imageView, params);
            }
            
            // The pager starts on page 0, so the first dot is marked selected before any
            // page-change callback fires.
            updateIndicators(0);
        }
        
        if (autoPlay) {
            Thread autoPlayThread = new Thread(new AutoPlayTask(this));
            autoPlayThread.start();
        }
    }
}
