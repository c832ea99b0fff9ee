/*
 * Shows a static consultation screen whose only action is the header back button, which closes it.
 */
package com.evtenix.designerassist.activity.user;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;

public class MyConsultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_consult);
		ViewUtils.inject(this);
	}

	/**
	 * Bound through the xUtils injection in onCreate; without ViewUtils.inject this click would
	 * not be wired.
	 */
	@OnClick({ R.id.header_back_img })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_img:
			finish();
			break;
		}
	}
}
