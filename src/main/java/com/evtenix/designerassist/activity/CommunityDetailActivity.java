/*
 * Displays a community post's web page and lets the user share it. The post arrives as the
 * serializable "community" extra, and initData loads its URL into the web view. The share button
 * turns the post's title, description, URL and list image into ShareParams for ShareHelper. Links
 * clicked in the page load in the same web view.
 */
package com.evtenix.designerassist.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.util.ShareHelper;
import com.evtenix.designerassist.util.ShareParams;
import com.evtenix.designerassist.util.StringUtils;
import com.evtenix.designerassist.entity.Community;
import com.evtenix.designerassist.weight.ProgressWebView;

/**
 * 社区详情
 */
public class CommunityDetailActivity extends BaseActivity {

	private Community community;

	@ViewInject(R.id.progress_webView)
	private ProgressWebView mWebView;

	@OnClick(value = { R.id.btn_share, R.id.btn_back })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			// Nothing to share when the screen was opened without a community.
			if (community == null) break;
			ShareParams shareParams = new ShareParams();
			shareParams.title = community.getTitle();
			shareParams.qqTitleUrl = community.getUrl();
			// Share text falls back to the title when the description is empty.
			if (StringUtils.isEmpty(community.getDesc())) {
				shareParams.text = community.getTitle();
			} else {
				shareParams.text = community.getDesc();
			}
			shareParams.wxUrl = community.getUrl();
			shareParams.qqComment = "";
			shareParams.qqSiteName = community.getTitle();
			shareParams.qqSiteUrl = community.getUrl();

			// Without a list image, a fixed logo URL is shared instead.
			if (StringUtils.isEmpty(community.getList_url())) {
				shareParams.imageUrl = "http://cdn.vendor.example/logo.png";
			} else {
				shareParams.imageUrl = community.getList_url();
			}

			ShareHelper.showShare(this, shareParams);
			break;

		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_detail);
		ViewUtils.inject(this);
		// JavaScript is enabled for the page, while local file access is turned off.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(false);
		initData();
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);  // 使用当前WebView处理跳转
				return true;        //true表示此事件在此处被处理，不需要再广播
			}
		});
	}

	private void initData() {
		// A missing extra leaves community null, so nothing is loaded and the share button does
		// nothing.
		community = (Community) getIntent().getSerializableExtra("community");

		if (community != null) {
			mWebView.loadUrl(community.getUrl());
		}
	}

}
