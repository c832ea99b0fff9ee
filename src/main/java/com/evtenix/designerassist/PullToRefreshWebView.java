/*
 * Uses a WebView as the inner view; both edge checks delegate to overridable hooks based on its
 * scroll offset.
 */
package com.evtenix.designerassist;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可下拉刷新的 WebView，头部在网页之上
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WebView(context);
    }

    @Override
    protected final boolean isReadyForPullStart() {
        return isReadyForPullDown();
    }

    @Override
    protected final boolean isReadyForPullEnd() {
        return isReadyForPullUp();
    }

    /** 网页已滚到顶部（子类可改为询问网页） */
    protected boolean isReadyForPullDown() {
        return getRefreshableView().getScrollY() == 0;
    }

    /** 网页已滚到底部（子类可改为询问网页） */
    @SuppressWarnings("deprecation")
    protected boolean isReadyForPullUp() {
        WebView webView = getRefreshableView();
        // Content height is in page units, and the scale turns it into view pixels: 1000 at scale
        // 1.5 is 1500.
        float contentHeight = webView.getContentHeight() * webView.getScale();
        // At the bottom once scrollY reaches content height minus view height, for example 1500 -
        // 800 = 700.
        return webView.getScrollY() >= (int) Math.floor(contentHeight) - webView.getHeight();
    }
}
