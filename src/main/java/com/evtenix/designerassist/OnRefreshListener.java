/*
 * Single callback run when a refresh starts, from either edge.
 */
package com.evtenix.designerassist;

import android.view.View;

/**
 * 刷新监听：下拉或上拉松开后都调用 onRefresh
 */
public interface OnRefreshListener<V extends View> {

    void onRefresh(PullToRefreshBase<V> refreshView);
}
