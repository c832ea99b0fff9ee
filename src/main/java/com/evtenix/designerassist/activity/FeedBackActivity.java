/*
 * Collects a name, a contact and feedback text, checks that each is filled in, then sends them
 * with the device model and OS release through AddFeedbackRequest while a progress dialog is
 * shown. The reply comes back as a message on MyHandler. On code "10000" it thanks the user and
 * closes the screen; on any other code it shows the server's message. After handling any message
 * it closes the dialog.
 */
package com.evtenix.designerassist.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.http.request.AddFeedbackRequest;
import com.evtenix.designerassist.http.rspdata.RspOperateData;
import com.evtenix.designerassist.util.StringUtils;

import java.lang.ref.WeakReference;

public class FeedBackActivity extends BaseActivity {
    /**
     * Message what for the feedback reply; handleMessage matches on this value to treat msg.obj as
     * the AddFeedbackRequest.
     */
    private static final int CMD_FEED_BACK = 0x1001;
    /**
     * Created with the field so the request built in feedBack can post its reply here.
     */
    private MyHandler mHandler = new MyHandler(this);
    @ViewInject(R.id.feedback_content)
    private EditText feedback_content;
    @ViewInject(R.id.feed_back_username)
    private EditText feed_back_username;
    @ViewInject(R.id.feed_back_contact)
    private EditText feed_back_contact;

    /**
     * The dialog opened here stays up until MyHandler receives a message and calls closeDialog.
     */
    private void feedBack(String username, String contact, String content) {
        showDialog(FeedBackActivity.this, "反馈中...");
        String model = android.os.Build.MODEL;
        String osVersion = android.os.Build.VERSION.RELEASE;
        // The request is given the handler and CMD_FEED_BACK, and handleMessage casts msg.obj back
        // to AddFeedbackRequest for that what.
        AddFeedbackRequest req = new AddFeedbackRequest(username, contact, content, model, osVersion, mHandler, CMD_FEED_BACK);
        req.send(this);
    }

    @OnClick({R.id.back, R.id.feed_back_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feed_back_button: {
                // All three inputs are trimmed, so text made only of spaces is checked as the
                // trimmed string.
                String content = feedback_content.getText().toString().trim();
                String contact = feed_back_contact.getText().toString().trim();
                String username = feed_back_username.getText().toString().trim();
                // Fields are checked in the order name, contact, content, and only the first empty
                // one is reported; the request is sent only when all three pass.
                if (StringUtils.isEmpty(username)) {
                    Toast.makeText(FeedBackActivity.this, "请留下您的姓名", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(contact)) {
                    Toast.makeText(FeedBackActivity.this, "请留下您的联系方式", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isEmpty(content)) {
                    Toast.makeText(FeedBackActivity.this, "请输入您的宝贵意见", Toast.LENGTH_SHORT).show();
                } else {
                    feedBack(username, contact, content);
                }
            }
            break;
            case R.id.back: {
                finish();
            }
            break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Must run after setContentView so the @ViewInject fields and the @OnClick binding find
        // their views.
        ViewUtils.inject(FeedBackActivity.this);
    }

    /**
     * Static and holding only a weak reference, so a pending reply does not keep a closed activity
     * alive; if the activity has been collected the message is dropped.
     */
    static class MyHandler extends Handler {
        private final WeakReference<FeedBackActivity> mActivity;

        public MyHandler(FeedBackActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FeedBackActivity activity = mActivity.get();
            if (activity == null) return;
            switch (msg.what) {
                case CMD_FEED_BACK:
                    AddFeedbackRequest req = (AddFeedbackRequest) msg.obj;
                    // If hasResult is false, a generic send-failure toast is shown; if it is true
                    // but result is null, nothing is shown and only the dialog is closed.
                    if (req.hasResult()) {
                        if (req.result != null) {
                            if ("10000".equals(req.result.code)) {
                                Toast.makeText(activity, "感谢您的宝贵意见", Toast.LENGTH_SHORT).show();
                                activity.finish();
                            } else {
                                Toast.makeText(activity, req.result.mess, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, R.string.send_failure, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // This what carries a String in msg.obj, which is shown as it is.
                case 8192:
                    Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Runs for every message that reaches a live activity, including whats not matched
            // above.
            activity.closeDialog();
        }
    }

}
