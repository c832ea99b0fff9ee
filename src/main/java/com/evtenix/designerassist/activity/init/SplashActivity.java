package com.evtenix.designerassist.activity.init;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.MainActivity;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.common.CacheManager;
import com.evtenix.designerassist.service.InitDataService;

/**
 * Launcher screen. Starts loading the plan filter conditions, then after a short pause opens the
 * guide on first run (guide flag not yet saved by MainActivity) or MainActivity, and finishes.
 */
public class SplashActivity extends BaseActivity {

    private static final long SPLASH_DELAY = 1500;

    private Handler mHandler = new Handler();

    private Runnable goNext = new Runnable() {
        @Override
        public void run() {
            Intent intent;
            if (CacheManager.getInstance(SplashActivity.this).getGuideActivity()) {
                intent = new Intent(SplashActivity.this, MainActivity.class);
            } else {
                intent = new Intent(SplashActivity.this, WelcomeActivity.class);
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Fills the Reservoir key "plan_conditions" that FragmentMain's filters read.
        InitDataService.refreshConditions(this);

        mHandler.postDelayed(goNext, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the pause (back key) must not open the next screen.
        mHandler.removeCallbacks(goNext);
    }
}
