/*
 * Password-reset screen with the same shape as registration: a code request, an SMS receiver that
 * fills in a six-digit code, and a reset request carrying the phone number, code and new password.
 * Both requests go out with mHandler and a command id, and MyHandler casts msg.obj back to the
 * matching request type. A successful code request disables the get-code button for a one-second
 * countdown from 59; a successful reset shows a toast and finishes. Every message other than a
 * countdown tick ends by closing the loading dialog.
 */
package com.evtenix.designerassist.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.base.BaseActivity;
import com.evtenix.designerassist.http.request.ForgetPasswordStep1Request;
import com.evtenix.designerassist.http.request.ForgetPasswordStep2Request;
import com.evtenix.designerassist.http.rspdata.RspGetCodeData;
import com.evtenix.designerassist.http.rspdata.RspLoginData;
import com.evtenix.designerassist.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码（找回密码）
 */
public class RetrievePswActivity extends BaseActivity {
    /**
     * Command ids matched in MyHandler's switch; they must stay distinct from each other and from
     * MSG_COUNT_DOWN for the case labels to compile.
     */
    private static final int CMD_VERIFY_CODE = 0x1001;
    private static final int CMD_CHECK_VERIFYCODE = 0x1002;
    /**
     * 验证码倒计时消息
     */
    private static final int MSG_COUNT_DOWN = 100;
    @ViewInject(R.id.bt_get_verify_code)
    Button mBtnGetVerifyCode;
    MyHandler mHandler = new MyHandler(this);
    /**
     * 手机号
     */
    @ViewInject(R.id.et_phone_num)
    private EditText mEditPhone;
    /**
     * 新密码
     */
    @ViewInject(R.id.et_enter_new_psw)
    private EditText mEditPsw;
    /**
     * 提交
     */
    @ViewInject(R.id.bt_submit)
    private Button mBtnRegister;
    /**
     * Refilled from the phone field on each submit.
     */
    private String strPhone;

    private String strVefifyCode;
    // 自动填充短信验证码
    /**
     * 短信匹配的正则表达式
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    /**
     * 验证码
     */
    @ViewInject(R.id.et_verification_code)
    EditText mEditVeriyCode;
    /**
     * Hand-off from smsReceiver to smsHandler: the receiver stores the extracted code, and
     * smsHandler later copies whatever value is current into the code field.
     */
    String strContent;
    /**
     * 手机验证 Handler
     */
    Handler smsHandler;
    private BroadcastReceiver smsReceiver;
    private IntentFilter smsFilter;

    /**
     * 验证验证码
     */
    private void checkVerifyCode() {
        // The fields are read once and checked in order: phone, code, then password. The first
        // failed check shows a toast and returns before anything is locked or sent.
        strPhone = mEditPhone.getText().toString().trim();
        strVefifyCode = mEditVeriyCode.getText().toString().trim();

        String strRegisterPsw = mEditPsw.getText().toString().trim();
        if (StringUtils.isEmpty(strPhone)) {
            Toast.makeText(this, R.string.prompt_input_phone_num, Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty input was already rejected above, so lengths 1 to 10 are refused and 11 or more
        // characters pass.
        if (strPhone.length() > 0 && strPhone.length() < 11) {
            Toast.makeText(this, R.string.prompt_phone_num_correct, Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(strVefifyCode)) {
            Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(strRegisterPsw)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed new password must be 6 to 15 characters; for example, "abc12" (5) and a
        // 16-character entry are both rejected.
        if (strRegisterPsw.length() < 6 || strRegisterPsw.length() > 15) {
            Toast.makeText(this, "密码长度错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // Locks the phone and code fields; the CMD_CHECK_VERIFYCODE case unlocks them, and the
        // shared closeDialog at the end of MyHandler removes this dialog.
        setUIEnable(false);
        showDialog(this, "重置中...");
        new ForgetPasswordStep2Request(strPhone, strVefifyCode, strRegisterPsw, mHandler, CMD_CHECK_VERIFYCODE).execute(this);
    }

    /**
     * 自动填充验证码，需要读取短信权限
     */
    private void fillCodeAuto() {// 短信广播
        // Built during onCreate with the no-argument constructor, so it uses the main thread's
        // looper and may update the EditText.
        smsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mEditVeriyCode.setText(strContent);
            }
        };
        // 过滤短信广播
        smsFilter = new IntentFilter();
        // SMS_RECEIVED is the system broadcast for incoming texts; the priority set below is the
        // largest int, placing this receiver as early as possible in the ordered broadcast.
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // 设置优先级
        smsFilter.setPriority(Integer.MAX_VALUE);
        // 用广播接收短信
        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // One byte array per message part; each part is parsed and searched on its own, so
                // a code split across parts is missed.
                Object[] objects = (Object[]) intent.getExtras().get("pdus");
                for (Object object : objects) {
                    byte[] pdus = (byte[]) object;
                    // 封装短信参数
                    SmsMessage sms = SmsMessage.createFromPdu(pdus);
                    // 获得短信内容
                    String content = sms.getMessageBody();
                    // 获取短信手机号
                    String srcAddress = sms.getOriginatingAddress();
                    // Parts with no sender address are skipped.
                    if (!TextUtils.isEmpty(srcAddress)) {
                        // 提取验证码
                        String code = patternCode(content);
                        if (!TextUtils.isEmpty(code)) {
                            strContent = code;
                            smsHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        // Paired with unregisterReceiver in onDestroy, which must be given this same instance.
        registerReceiver(smsReceiver, smsFilter);
    }

    // 获取验证码
    private void onGetSMSCode() {
        String cellPhone = mEditPhone.getText().toString().trim();
        if (StringUtils.isEmpty(cellPhone)) {
            Toast.makeText(this, getString(R.string.prompt_input_phone_num), Toast.LENGTH_SHORT).show();
            return;
        }
        // With empty input already handled, this rejects lengths 1 to 10.
        if (cellPhone.length() > 0 && cellPhone.length() < 11) {
            Toast.makeText(this, getString(R.string.prompt_phone_num_correct), Toast.LENGTH_SHORT).show();
            return;
        }
        // The handler closes this dialog after the request reply.
        showDialog(this, getString(R.string.common_loading));
        // The reply is handled under CMD_VERIFY_CODE, and the countdown starts only there, after a
        // success code.
        new ForgetPasswordStep1Request(cellPhone, mHandler, CMD_VERIFY_CODE).send(this);
    }

    /**
     * 从 短信中 匹配验证码
     *
     * @param patternContent 短信内容
     * @return 短信验证码
     */
    final String patternCode(String patternContent) {
        // Finds the first run of exactly six digits with no digit directly before or after it. For
        // example, "code 123456." gives "123456", but "1234567" gives null. Empty text also gives
        // null, which the receiver's isEmpty check skips.
        String patternCode = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher m = p.matcher(patternContent);
            if (m.find()) {
                patternCode = m.group();
            }
        }
        return patternCode;
    }

    // 设置输入框是否可用
    final void setUIEnable(boolean enable) {
        // Only the phone and code fields are toggled; the new-password field stays editable during
        // a request.
        mEditPhone.setEnabled(enable);
        mEditVeriyCode.setEnabled(enable);
    }

    /**
     * Submit checks the input and sends the reset request; get-code checks the phone number and
     * asks for an SMS code.
     */
    @OnClick({R.id.bt_back, R.id.bt_submit, R.id.bt_get_verify_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.bt_get_verify_code:
                onGetSMSCode();
                break;
            case R.id.bt_submit:
                checkVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_retrieve);
        ViewUtils.inject(this);
        // The receiver is registered after injection, so smsHandler can reach the injected code
        // field.
        fillCodeAuto();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered by fillCodeAuto; it must be the same smsReceiver
        // instance.
        unregisterReceiver(smsReceiver);
    }

    /**
     * Holds the activity weakly, so pending replies and ticks don't keep a closed screen alive; a
     * collected activity makes handleMessage return at once, without closing the dialog.
     */
    static class MyHandler extends Handler {
        private final WeakReference<RetrievePswActivity> mActivity;

        public MyHandler(RetrievePswActivity activity) {
            mActivity = new WeakReference<RetrievePswActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final RetrievePswActivity activity = mActivity.get();
            if (activity == null) return;
            switch (msg.what) {
                case MSG_COUNT_DOWN: {// 更新验证码倒计时状态。
                    // arg1 counts the seconds left: 59 shows "(59)" and queues 58 a second later,
                    // down to "(1)". The message with 0 re-enables the button and restores the
                    // plain label.
                    int current_step = msg.arg1;
                    if (current_step > 0) {
                        activity.mBtnGetVerifyCode.setText(activity.getString(R.string.get_check_code) + "(" + String.valueOf(current_step) + ")");
                        Message newMsg = activity.mHandler.obtainMessage(MSG_COUNT_DOWN, current_step - 1, 0);
                        activity.mHandler.sendMessageDelayed(newMsg, 1000);
                    } else {
                        activity.mBtnGetVerifyCode.setEnabled(true);
                        activity.mBtnGetVerifyCode.setText(activity.getString(R.string.get_check_code));
                    }
                }
                break;
                case CMD_VERIFY_CODE:
                    // Both branches show the server message, and only "10000" also starts the
                    // countdown. A false hasResult() shows the generic exception toast; a present
                    // but null result shows nothing.
                    ForgetPasswordStep1Request requestWrapper = (ForgetPasswordStep1Request) msg.obj;
                    if (requestWrapper.hasResult()) {
                        if (requestWrapper.result != null) {
                            if ("10000".equals(((RspGetCodeData) requestWrapper.result).code)) {
                                Toast.makeText(activity, ((RspGetCodeData) requestWrapper.result).mess, Toast.LENGTH_SHORT).show();
                                activity.mBtnGetVerifyCode.setEnabled(false);
                                // The first tick comes one second later and shows 59.
                                Message newMsg = activity.mHandler.obtainMessage(MSG_COUNT_DOWN, 59, 0);
                                activity.mHandler.sendMessageDelayed(newMsg, 1000);
                            } else {
                                Toast.makeText(activity, ((RspGetCodeData) requestWrapper.result).mess, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, R.string.alert_server_exception, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CMD_CHECK_VERIFYCODE:
                    // Unlocked before the reply is examined, so the fields come back on success,
                    // failure or server error alike.
                    activity.setUIEnable(true);
                    ForgetPasswordStep2Request requestWrapper1 = (ForgetPasswordStep2Request) msg.obj;
                    if (requestWrapper1.hasResult()) {
                        if (requestWrapper1.result != null) {
                            // The reply is read as RspLoginData. Code "10000" is treated as
                            // success and closes this screen; any other code shows a fixed failure
                            // toast instead of the server message.
                            if ("10000".equals(((RspLoginData) requestWrapper1.result).code)) {
                                Toast.makeText(activity, "修改成功，返回登录", Toast.LENGTH_SHORT).show();
                                activity.finish();
                            } else {
                                Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, R.string.alert_server_exception, Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
            // Runs after each reply. Countdown ticks leave an open dialog alone.
            if (msg.what != MSG_COUNT_DOWN) activity.closeDialog();
        }
    }
}
