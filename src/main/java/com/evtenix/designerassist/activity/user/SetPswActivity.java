/*
 * Screen for entering and confirming a new password. onCreate reads the phone number passed in the
 * "strPhone" intent extra, and the complete button runs both fields through checkPsw, which
 * reports only the first failed rule in a toast.
 */
package com.evtenix.designerassist.activity.user;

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

import java.lang.ref.WeakReference;

/**
 * 设置新密码界面
 */
public class SetPswActivity extends BaseActivity {
    /**
     * 新密码
     */
    @ViewInject(R.id.et_new_pw)
    private EditText newPsw;
    /**
     * 确认密码
     */
    @ViewInject(R.id.et_confirm_psw)
    private EditText confirmPsw;

    /**
     * Phone number handed over by the launching screen under the "strPhone" extra; it is null when
     * that extra is absent.
     */
    private String strPhone;

    // Activity Handler
    private MyHandler mHandler = new MyHandler(this);

    // 设置新密码
    private static final int CMD_SET_NEW_PSW = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_psw);

        strPhone = getIntent().getStringExtra("strPhone");
        ViewUtils.inject(this);
    }

    @OnClick({R.id.bt_back, R.id.tv_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.tv_complete:
                submitPsw();
                break;
        }
    }

    //提交
    private void submitPsw() {
        String strNewPsw = newPsw.getText().toString().trim();
        String strConfirmPsw = confirmPsw.getText().toString().trim();
        // checkPsw returns true when the input is rejected, so true means stop here.
        boolean b = checkPsw(strNewPsw, strConfirmPsw);
        if (b) {
            return;
        }
    }

    // 判断密码是否合法
    private boolean checkPsw(String newPsw, String confirmPsw) {
        // Checks the new password first, then the confirmation. Each must be non-empty and 6 to 16
        // characters, and the two must match; only the first failing rule is reported.
        boolean result = false;
        // The empty-string test comes first because "".equals(null) is false, which lets the null
        // test follow without a NullPointerException. Because submitPsw trims the input,
        // whitespace-only entries arrive as "". For example, "abc12" fails the length rule, while
        // "abcdef" with "abcdeg" passes each field's checks and stops at the mismatch.
        if ("".equals(newPsw) || newPsw == null) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            result = true;
        } else if (newPsw.length() < 6) {
            Toast.makeText(this, "密码长度不可小于6位", Toast.LENGTH_SHORT).show();
            result = true;
        } else if (newPsw.length() > 16) {
            Toast.makeText(this, "密码长度不可大于16位", Toast.LENGTH_SHORT).show();
            result = true;
        } else if ("".equals(confirmPsw) || confirmPsw == null) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            result = true;
        } else if (confirmPsw.length() < 6) {
            Toast.makeText(this, "密码长度不可小于6位", Toast.LENGTH_SHORT).show();
            result = true;
        } else if (confirmPsw.length() > 16) {
            Toast.makeText(this, "密码长度不可大于16位", Toast.LENGTH_SHORT).show();
            result = true;
        } else if (!newPsw.equals(confirmPsw)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            result = true;
        }
        return result;
    }

    /**
     * Keeps only a weak reference to the activity.
     */
    class MyHandler extends Handler {
        private WeakReference<SetPswActivity> mActivity;

        public MyHandler(SetPswActivity activity) {
            this.mActivity = new WeakReference<SetPswActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SetPswActivity activity = mActivity.get();
            switch (msg.what) {
                case CMD_SET_NEW_PSW:
                    break;
            }
        }
    }
}
