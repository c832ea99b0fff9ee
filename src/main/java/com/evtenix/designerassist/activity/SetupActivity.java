/*
 * Settings screen. It opens the about and feedback pages, a dialer and the update check, and logs
 * out through a LogoutRequest whose reply comes back to MyHandler. On a reply with code "10000",
 * the cached login data is cleared, an IndexHolder(2) event is posted and the screen closes. The
 * server's message is shown in either case. onResume shows the logout button only while a token is
 * cached, so it reflects login changes made on other screens.
 */
package com.evtenix.designerassist.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.holder.IndexHolder;
import com.evtenix.designerassist.http.request.LogoutRequest;
import com.evtenix.designerassist.http.rspdata.RspLoginData;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class SetupActivity extends BaseActivity {
    /**
     * Holds the activity weakly, so a logout reply that arrives after the screen is destroyed is
     * ignored.
     */
    private MyHandler mHandler = new MyHandler(this);
    private static final int CMD_LOGOUT = 0x1001;
    
    @ViewInject(R.id.btn_logout)
    private Button logoutBtn;

    /**
     * Sends the request without checking for a token. The only button that calls this is made
     * invisible by onResume when no token is cached.
     */
    private void logout() {
        LogoutRequest logout = new LogoutRequest(mHandler, CMD_LOGOUT);
        logout.execute(this);
    }

    
    @OnClick({R.id.btn_logout, R.id.btn_title_back,R.id.btn_setting_lxwm,R.id.btn_setting_update,R.id.btn_setting_yjfk,R.id.btn_setting_abus})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_logout:
            logout();
            break;
        case R.id.btn_title_back:
            finish();
            break;
        case R.id.btn_setting_abus:
            startActivity(new Intent(this,AboutAppActivity.class));
            break;
        case R.id.btn_setting_yjfk:
            startActivity(new Intent(this,FeedBackActivity.class));
            break;
        case R.id.btn_setting_lxwm:
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
            // itself.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:000-00000000"));
            startActivity(intent);
            break;
        case R.id.btn_setting_update:
            UmengUpdateAgent.forceUpdate(this);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        ViewUtils.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApp.cache.token != null) {
            logoutBtn.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE, so the rest of the
            // screen does not shift when login state changes.
            logoutBtn.setVisibility(View.INVISIBLE);
        }
    }
    
    static class MyHandler extends Handler {
        private final WeakReference<SetupActivity> mActivity;

        public MyHandler(SetupActivity activity) {
            mActivity = new WeakReference<SetupActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetupActivity activity = mActivity.get();
            if (activity == null) return;
            LogoutRequest result;
            switch (msg.what) {
                case CMD_LOGOUT:
                    result = (LogoutRequest) msg.obj;
                    if (result.hasResult()) {
                        if (result.result != null) {
                            if ("10000".equals(((RspLoginData) result.result).code)) {
                                // Clears the login cache before posting the event, so anything
                                // reacting to IndexHolder(2) already sees the logged-out state.
                                MyApp.cache.clearData();
                                EventBus.getDefault().post(new IndexHolder(2));
                                activity.finish();
                            } 
                            // Runs for any non-null reply, whatever its code, so a failed logout
                            // also shows the server's mess text.
                            Toast.makeText(activity, ((RspLoginData) result.result).mess, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 网络问题
                        Toast.makeText(activity, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Messages with what 8192 carry a String in obj, which is shown as a toast.
                case 8192:
                    Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }    
    }
}
