/*
 * Registration screen: it checks the phone number, SMS code and password, sends the code and
 * register requests, and handles their replies in MyHandler. Each request is built with mHandler
 * and a command id, and MyHandler casts msg.obj back to that request type, so each id and request
 * class must stay paired. A successful code request disables the get-code button for a one-second
 * countdown. A successful registration caches the returned token, posts an event and finishes with
 * result 2. Meanwhile an SMS receiver, registered in onCreate and removed in onDestroy, copies the
 * first standalone six-digit number from incoming texts into the code field.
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
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.entity.Token;
import com.evtenix.designerassist.holder.IndexHolder;
import com.evtenix.designerassist.http.request.GetCheckCodeRequest;
import com.evtenix.designerassist.http.request.RegisterRequest;
import com.evtenix.designerassist.http.rspdata.RspGetCodeData;
import com.evtenix.designerassist.http.rspdata.RspRegisterData;
import com.evtenix.designerassist.util.AesCipher;
import com.evtenix.designerassist.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Holds the activity only through a weak reference, so queued replies and countdown ticks
     * don't keep a closed screen in memory; once the activity is collected, handleMessage drops
     * the message.
     */
    static class MyHandler extends Handler {
        private final WeakReference<RegisterActivity> mActivity;

        public MyHandler(RegisterActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final RegisterActivity activity = mActivity.get();
            if (activity == null) return;
            switch (msg.what) {
                case MSG_COUNT_DOWN: {// 更新验证码倒计时状态。
                    // arg1 is the number of seconds left. Starting from 59, the button shows
                    // "(59)" and queues 58 one second later, and so on down to "(1)". The message
                    // carrying 0 restores the plain label and re-enables the button, about 60
                    // seconds after the successful code request.
                    int current_step = msg.arg1;
                    if (current_step > 0) {
                        activity.btnGetVerifyCode.setText(activity.getString(R.string.get_check_code) + "(" + String.valueOf(current_step) + ")");
                        Message newMsg = activity.mHandler.obtainMessage(MSG_COUNT_DOWN, current_step - 1, 0);
                        activity.mHandler.sendMessageDelayed(newMsg, 1000);
                    } else {
                        activity.btnGetVerifyCode.setText(R.string.get_check_code);
                        activity.btnGetVerifyCode.setEnabled(true);
                    }
                }
                break;
                case CMD_GET_VERIFY_CODE: {
                    GetCheckCodeRequest requestWrapper = (GetCheckCodeRequest) msg.obj;
                    // When hasResult() is false, a generic server-exception toast is shown; when
                    // it is true but result is null, no toast appears and the button is left as it
                    // was.
                    if (requestWrapper.hasResult()) {
                        if (requestWrapper.result != null) {
                            // Only code "10000" disables the button and starts the countdown; the
                            // server message is shown for every non-null result, whether it
                            // succeeded or not.
                            if ("10000".equals(((RspGetCodeData) requestWrapper.result).code)) {
                                activity.btnGetVerifyCode.setEnabled(false);
                                // The first tick arrives after one second with 59 to show, and the
                                // button stays disabled until a tick carries 0.
                                Message newMsg = activity.mHandler.obtainMessage(MSG_COUNT_DOWN, 59, 0);
                                activity.mHandler.sendMessageDelayed(newMsg, 1000);
                            }
                            Toast.makeText(activity, ((RspGetCodeData) requestWrapper.result).mess, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, R.string.alert_server_exception, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case CMD_REGISTER: {
                    RegisterRequest requestWrapper = (RegisterRequest) msg.obj;
                    if (requestWrapper.hasResult()) {
                        if (requestWrapper.result != null) {
                            if ("10000".equals(((RspRegisterData) requestWrapper.result).code)) {
                                Token token = ((RspRegisterData) requestWrapper.result).data;
                                try {
                                    // The typed password is passed through AesCipher together with
                                    // the returned user id before the token is cached. If this
                                    // throws, the exception is only printed, and the token is
                                    // still cached with neither password nor account set.
                                    String mPassword = AesCipher.encrypt(token.getUser_id(),
                                            activity.password);
                                    token.setPassword(mPassword);
                                    token.setAccount(activity.account);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                MyApp.cache.saveToken(token);

                                // 这里发送 事件
                                EventBus.getDefault().post(new IndexHolder(4));
                                // Result code 2 is the same value that onActivityResult forwards
                                // from a child started with request code 1.
                                activity.setResult(2);
                                activity.finish();
                            } else {
                                //注册失败
                                Toast.makeText(activity, ((RspRegisterData) requestWrapper.result).mess, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activity, R.string.alert_server_exception, Toast.LENGTH_SHORT).show();
                    }
                    // Runs for every register reply, whether it succeeds, fails or errors, so the
                    // fields locked and the dialog opened in onRegister are restored each time.
                    activity.setUIEnable(true);
                    activity.closeDialog();
                }
                break;
                default:
                    break;
            }
        }
    }

    // 自动填充短信验证码
    /**
     * 短信匹配的正则表达式
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    @ViewInject(R.id.et_register_verify_code)
    EditText editVeriyCode;
    /**
     * Latest code pulled out by smsReceiver. smsHandler reads it only when it handles its message,
     * so if two matching parts arrive close together the field shows the later value.
     */
    String strContent;
    Handler smsHandler;
    private BroadcastReceiver smsReceiver;
    private IntentFilter filter;

    /**
     * 自动填充验证码，需要读取短信权限
     */
    private void fillCodeAuto() {
        // Created during onCreate with the no-argument constructor, so it runs on the main
        // thread's looper, where changing the EditText is allowed.
        smsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                editVeriyCode.setText(strContent);
            }
        };
        // 过滤短信广播
        filter = new IntentFilter();
        // SMS_RECEIVED is the system broadcast for incoming texts; the priority set below is the
        // largest int, which asks to be placed ahead of other receivers of the ordered broadcast.
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // 设置优先级
        filter.setPriority(Integer.MAX_VALUE);
        // 用广播接收短信
        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // "pdus" holds one byte array per message part. Each part is parsed and searched
                // on its own, so a code split across two parts is not found.
                Object[] objects = (Object[]) intent.getExtras().get("pdus");
                for (Object object : objects) {
                    byte[] pdus = (byte[]) object;
                    // 封装短信参数
                    SmsMessage sms = SmsMessage.createFromPdu(pdus);
                    // 获得短信内容
                    String content = sms.getMessageBody();
                    // 获取短信手机号
                    String srcAddress = sms.getOriginatingAddress();
                    // Parts with an empty or missing sender address are skipped.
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
        // Paired with unregisterReceiver in onDestroy, which needs this same smsReceiver instance.
        registerReceiver(smsReceiver, filter);
    }

    /**
     * Back and back-to-login both just finish this screen.
     */
    @OnClick({R.id.bt_back, R.id.tv_register, R.id.btn_get_verify_code, R.id.tv_back_to_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.btn_get_verify_code:
                onGetSMSCode();
                break;
            case R.id.tv_register:
                onRegister();
                break;
            case R.id.tv_back_to_login:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Command ids that are sent with each request and matched in MyHandler's switch; they must
     * differ from each other and from MSG_COUNT_DOWN, or the duplicate case labels would not
     * compile.
     */
    private static final int CMD_GET_VERIFY_CODE = 0x1001;
    private static final int CMD_REGISTER = 0x1002;

    /**
     * 验证码相关
     */
    private static final int MSG_COUNT_DOWN = 100;

    MyHandler mHandler = new MyHandler(this);
    @ViewInject(R.id.btn_get_verify_code)
    Button btnGetVerifyCode;

    private String strVefifyCode;
    /**
     * 手机号
     */
    @ViewInject(R.id.et_login_phone)
    private EditText editPhone;
    /**
     * 密码
     */
    @ViewInject(R.id.et_login_psw)
    private EditText editPsw;


    // 设置输入框是否可用
    final void setUIEnable(boolean enable) {
        // Only the phone and code fields are toggled; the password field stays editable while a
        // request is pending.
        editPhone.setEnabled(enable);
        editVeriyCode.setEnabled(enable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes result 2 from a child started with request code 1 up to this screen's caller,
        // then closes this screen too.
        if (requestCode == 1 && resultCode == 2) {
            setResult(2);
            finish();
        }
    }


    // 获取验证码
    private void onGetSMSCode() {
        String cellPhone = editPhone.getText().toString().trim();
        if (StringUtils.isEmpty(cellPhone)) {
            Toast.makeText(this, R.string.prompt_input_phone_num, Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty input was already rejected above, so this check turns away lengths 1 to 10. Eleven
        // or more characters pass; for example, a 12-digit entry is sent as typed.
        if (cellPhone.length() > 0 && cellPhone.length() < 11) {
            Toast.makeText(this, R.string.prompt_phone_num_correct, Toast.LENGTH_SHORT).show();
            return;
        }
        // No dialog or field lock is used here; the button is disabled only after a successful
        // reply.
        new GetCheckCodeRequest(cellPhone, "1", mHandler, CMD_GET_VERIFY_CODE).send(this);
    }

    /**
     * Kept in fields because the CMD_REGISTER reply handler reads them to fill in the cached
     * token.
     */
    String account;
    String password;

    // 注册
    private void onRegister() {
        account = editPhone.getText().toString().trim();
        String smsCode = editVeriyCode.getText().toString().trim();
        password = editPsw.getText().toString().trim();
        if (StringUtils.isEmpty(account)) {
            Toast.makeText(this, R.string.prompt_input_phone_num, Toast.LENGTH_SHORT).show();
            return;
        }
        // As in onGetSMSCode, lengths 1 to 10 are rejected and 11 or more pass.
        if (account.length() > 0 && account.length() < 11) {
            Toast.makeText(this, R.string.prompt_phone_num_correct, Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(smsCode)) {
            Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The trimmed password must be 6 to 15 characters; for example, 5 or 16 characters are
        // rejected.
        if (password.length() < 6 || password.length() > 15) {
            Toast.makeText(this, "密码长度错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The fields are locked and the dialog shown before sending; MyHandler's CMD_REGISTER case
        // undoes both.
        setUIEnable(false);
        showDialog(this, getString(R.string.logining));
        new RegisterRequest(account, password, smsCode, mHandler, CMD_REGISTER).execute(this);
    }

    /**
     * Returns the first run of exactly six digits with no digit right before or after it, or null
     * for empty text or no match. For example, "code 123456." gives "123456", while "1234567"
     * gives null because every six-digit run touches another digit.
     */
    final String patternCode(String patternContent) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_register);
        ViewUtils.inject(this);

        // The receiver is set up after injection, so its handler can write into the injected code
        // field.
        fillCodeAuto();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsReceiver);
        // Drops pending countdown ticks so none of them touches the button after the screen is
        // destroyed.
        mHandler.removeMessages(MSG_COUNT_DOWN);
    }
}
