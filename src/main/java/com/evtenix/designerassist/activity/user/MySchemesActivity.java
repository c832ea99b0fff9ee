/*
 * Shows the activity_my_schemes screen, and its back button finishes it without setting a result.
 */
package com.evtenix.designerassist.activity.user;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;

/**
 * 我的方案
 */
public class MySchemesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_schemes);
        // Binds the @OnClick handler below, whose only case is btn_back.
        ViewUtils.inject(this);
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
