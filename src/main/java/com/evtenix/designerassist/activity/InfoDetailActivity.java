/*
 * Detail screen that shows its layout and closes when the back view, bound through xUtils
 * injection, is tapped.
 */
package com.evtenix.designerassist.activity;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;

public class InfoDetailActivity extends BaseActivity {


	@OnClick({ R.id.back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_detail);
		// Binds the @OnClick handler; it must follow setContentView so the back view exists.
		ViewUtils.inject(InfoDetailActivity.this);
		
	}
}
