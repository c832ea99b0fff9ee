/*
 * Shows the about-app layout. Its only behaviour is the back button, which closes the screen.
 */
package com.evtenix.designerassist.activity;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;

/**
 * 关于应用
 */
public class AboutAppActivity extends BaseActivity {
	
	@OnClick(value = {R.id.btn_back})
	public void onClick(View v) {
		switch (v.getId()) {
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
		setContentView(R.layout.activity_about_app);
		// Injection must come after setContentView so that the @OnClick binding can find btn_back
		// in the inflated layout.
		ViewUtils.inject(this);
	}
}
