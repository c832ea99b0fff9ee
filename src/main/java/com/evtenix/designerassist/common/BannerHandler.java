/*
 * Turns each auto-play message into a page change on the handler's thread. The message value is
 * the target index, except that a value equal to the page count selects page 1.
 */
package com.evtenix.designerassist.common;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
    
    final Banner banner;
    
    BannerHandler (Banner banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == banner.views.size()) {
            banner.viewPager.setCurrentItem(1);
        } else {
            banner.viewPager.setCurrentItem(msg.what);
        }
        super.handleMessage(msg);
    }
}
