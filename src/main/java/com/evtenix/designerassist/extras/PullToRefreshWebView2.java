/*
 * Pull-to-refresh web view that asks the loaded page whether it can be pulled by calling page
 * JavaScript functions, and keeps the answers in two atomic flags. The parent class builds the web
 * view. This class then registers a PtrJsInterface on it under the name "ptr" so page scripts can
 * reach this view.
 */
package com.evtenix.designerassist.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.evtenix.designerassist.PullToRefreshWebView;

import java.util.concurrent.atomic.AtomicBoolean;

public class PullToRefreshWebView2 extends PullToRefreshWebView {

	/** 支持 JavaScript 与 Android 系统间接交互的接口对象 */
	private PtrJsInterface jsInterface;

	/** 下拉刷新准备好了？ */
	private final AtomicBoolean pullDownReady = new AtomicBoolean(false);
	/** 上拉刷新准备好了？ */
	private final AtomicBoolean pullUpReady   = new AtomicBoolean(false);

	public PullToRefreshWebView2(Context context) {
		super(context);
	}

	public PullToRefreshWebView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView webView = super.createRefreshableView(context, attrs);
		jsInterface = new PtrJsInterface(this);
		webView.addJavascriptInterface(jsInterface, "ptr");
		return webView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		@SuppressWarnings("deprecation")
		final WebView refreshableView = getRefreshableView();
		// loadUrl with a javascript: URL runs the script asynchronously, so the return below reads
		// the flag's current value without waiting for this call's script.
		refreshableView.loadUrl("javascript:isReadyForPullDown();");
		return pullDownReady.get();
	}

	@Override
	protected boolean isReadyForPullUp() {
		@SuppressWarnings("deprecation")
		final WebView refreshableView = getRefreshableView();
		refreshableView.loadUrl("javascript:isReadyForPullUp();");
		return pullUpReady.get();
	}
}
