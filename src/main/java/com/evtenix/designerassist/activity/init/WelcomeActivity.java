/*
 * Shows three guide pages in a swipeable pager with dot indicators, and moves on to MainActivity
 * when the last page is tapped.
 */
package com.evtenix.designerassist.activity.init;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.common.Banner;
import com.evtenix.designerassist.activity.MainActivity;
import com.evtenix.designerassist.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

	@ViewInject(R.id.guide_view)
	private ViewPager mViewPager; // 引导页
	@ViewInject(R.id.slide_view)
	private LinearLayout viewPoints; // 小圆点（引导页）
	private List<View> views = null; // 引导页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acvitity_guide);
		ViewUtils.inject(this);
		initDatas();
	}

	/**
	 * Builds the pages in display order; only the third page gets a click listener, so the first
	 * two can only be swiped.
	 */
	private void initDatas() {
		views = new ArrayList<View>();
		View view1 = LayoutInflater.from(this).inflate(R.layout.guidview1, null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.guidview2, null);
		View view3 = LayoutInflater.from(this).inflate(R.layout.guidview3, null);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		view3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
				startActivity(intent);
				// Finishing removes the guide from the back stack, so Back from MainActivity does
				// not return here.
				finish();
			}
		});

		// Banner receives the pager, the pages, the dot container and the selected and unselected
		// dot drawables; no reference to it is kept here.
		new Banner(false, mViewPager, views, viewPoints,
				R.drawable.slide_point_on, R.drawable.slide_point_off);

	}

}
