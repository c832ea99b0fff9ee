/*
 * Two callbacks that tell a pull-down refresh apart from a pull-up load.
 */
package com.evtenix.designerassist;

import android.view.View;

/**
 * 刷新监听：下拉刷新与上拉加载分开回调
 */
public interface PullToRefreshListener<V extends View> {

    void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

    void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
