/*
 * Holds the pull-to-refresh web view that is exposed to page JavaScript under the name "ptr".
 */
package com.evtenix.designerassist.extras;

/**
 * WebView上下拉刷新 JS接口<br>
 */
final class PtrJsInterface {
	final PullToRefreshWebView2 pullToRefreshWebView;
	PtrJsInterface(PullToRefreshWebView2 pullToRefreshWebView) {
		this.pullToRefreshWebView = pullToRefreshWebView;
	}
}
