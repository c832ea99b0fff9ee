/*
 * Supplies a ListView as the inner view, puts the pull header into the list as its first row, and
 * answers the edge checks from the list's scroll position.
 */
package com.evtenix.designerassist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的列表。刷新头部是列表的第一行，所以条目的 position 从 1 开始。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Gives the inner list the platform's standard list id.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected void addHeaderLayout(View headerLayout) {
        // Passing false for selectable keeps the header row from being clicked; this runs from the
        // base constructor, before any adapter is set.
        getRefreshableView().addHeaderView(headerLayout, null, false);
    }

    /**
     * 点击列表条目，交给内部的 ListView（xUtils 的 @OnItemClick 经由这里设置）
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        // With no adapter or no items there is nothing to scroll, so both edges count as reached.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = listView.getChildAt(0);
        // Position 0 is the header row, so the list is at its top only when that row is the first
        // child and is not scrolled above the top padding.
        return listView.getFirstVisiblePosition() == 0 && first != null
                && first.getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int last = listView.getLastVisiblePosition();
        // getCount includes the header row: with 20 items it is 21, so the last visible position
        // must be 20.
        if (last < listView.getCount() - 1) {
            return false;
        }
        // Child indexes count from the first visible row, so the last row's view is at last minus
        // first.
        View lastChild = listView.getChildAt(last - listView.getFirstVisiblePosition());
        return lastChild != null
                && lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }
}
