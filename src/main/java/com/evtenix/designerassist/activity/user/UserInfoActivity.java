/*
 * Screen that shows the user-info layout. Its only wired action is the back button, which finishes
 * the activity, and its MyHandler holds the activity weakly without acting on any message.
 */
package com.evtenix.designerassist.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * 用户信息
 */
public class UserInfoActivity extends BaseActivity {
    private MyHandler mHandler = new MyHandler(this);

    @OnClick({R.id.bt_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Injection binds the @OnClick method above to the back button, so this must run after
        // setContentView.
        ViewUtils.inject(this);
    }

    /**
     * Static, with a weak reference, so queued messages don't hold the activity; its switch has
     * only a default branch.
     */
    static class MyHandler extends Handler {
        private final WeakReference<UserInfoActivity> mActivity;

        public MyHandler(UserInfoActivity activity) {
            mActivity = new WeakReference<UserInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final UserInfoActivity activity = mActivity.get();
            switch (msg.what) {
                default:
                    break;
            }
        }
    }
}
