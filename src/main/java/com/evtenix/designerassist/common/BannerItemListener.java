/*
 * Callback fired each time BannerAdapter creates a page, with that page's position and view.
 */
package com.evtenix.designerassist.common;

import android.view.View;

public interface BannerItemListener {
    public void onItemInstantiated(int position, View itemView);
}
