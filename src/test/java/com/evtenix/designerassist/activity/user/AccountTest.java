/*
 * Covers the account screens against the test server: login validation and the captcha that
 * appears after failures, registration with an SMS code filled from an incoming message, password
 * reset followed by logging in with the new password, and handlers given messages after their
 * screen is gone. Each flow waits on an enabled button, a finishing activity or a toast instead of
 * sleeping, because replies arrive asynchronously. Successful logins are checked in
 * MyApp.cache.token, in the Reservoir entry "cache_token_info" and in the name that the user
 * centre shows.
 */
package com.evtenix.designerassist.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.anupcowkur.reservoir.Reservoir;
import com.evtenix.designerassist.AppTest;
import com.evtenix.designerassist.Host;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.activity.MainActivity;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.entity.MyCookieStore;
import com.evtenix.designerassist.entity.Token;
import com.evtenix.designerassist.http.request.LoginRequest;

import org.apache.http.client.CookieStore;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class AccountTest extends AppTest {

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The main screen on its user centre tab, which follows the login through IndexHolder events. */
    private static Activity userCentre() {
        // The user centre tab is opened first so its page exists and can react to the login that
        // follows.
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        click(main, R.id.main_tab_user_center);
        return main;
    }

    /** Taps login and waits for the reply, which enables the inputs again. */
    private static void submit(LoginActivity login) throws Exception {
        click(login, R.id.btnLogin);
        // The button is disabled while the request runs, so its being enabled again marks the
        // reply's arrival.
        waitFor(() -> login.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void loginAsksForACaptchaAfterFailuresThenKeepsTheToken() throws Exception {
        Activity main = userCentre();
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        // Recorded before any click, so the test can prove that the validation failures open no
        // new dialog and send no request.
        Dialog none = ShadowDialog.getLatestDialog();
        click(login, R.id.btnLogin);
        assertEquals("请输入用户名", toast());
        type(login, R.id.tvUserName, "13800000000");
        click(login, R.id.btnLogin);
        assertEquals("请输入密码", toast());
        assertSame(none, ShadowDialog.getLatestDialog());

        type(login, R.id.tvPassword, "wrong-1");
        // The first two failures keep the captcha hidden; the third, outside the loop, shows it.
        for (int i = 0; i < 2; i++) {
            submit(login);
            assertEquals("登录失败", toast());
            assertEquals(View.GONE, login.layoutCode.getVisibility());
        }
        submit(login);
        assertEquals(View.VISIBLE, login.layoutCode.getVisibility());
        assertEquals(View.VISIBLE, login.text_code_tip.getVisibility());
        // The captcha needs both a cookie store and its image, and both arrive asynchronously.
        waitFor(() -> MyCookieStore.cookieStore != null && ((ImageView) login.findViewById(R.id.imgCode)).getDrawable() != null);

        Dialog asking = ShadowDialog.getLatestDialog();
        click(login, R.id.btnLogin);
        assertEquals("请输入验证码", toast());
        assertSame(asking, ShadowDialog.getLatestDialog());
        // Kept so the wait below can see a new store replacing it when the captcha is fetched
        // again.
        CookieStore first = MyCookieStore.cookieStore;
        type(login, R.id.edit_code, "abcd");
        type(login, R.id.tvPassword, "123456");
        submit(login);
        assertEquals("登录失败", toast());
        // A failed login with a captcha clears the code field, so the user has to read the new
        // image.
        assertEquals("", text(login, R.id.edit_code));
        // The comparison is by reference, so any newly created store ends the wait.
        waitFor(() -> MyCookieStore.cookieStore != first);

        type(login, R.id.edit_code, server.captchaText());
        submit(login);
        assertTrue(login.isFinishing());
        // Result code 2 is what this screen returns on success; the register test expects the same
        // value.
        assertEquals(2, shadowOf(login).getResultCode());
        assertEquals("登录成功", toast());
        assertEquals("1", MyApp.cache.token.getUser_id());
        assertEquals(MyApp.cache.token.getToken(), Reservoir.get("cache_token_info", Token.class).getToken());
        waitFor(() -> "演示用户".equals(text(main, R.id.user_name_text)));
        assertEquals(View.GONE, main.findViewById(R.id.btn_login_or_register).getVisibility());
    }

    /** An SMS-DELIVER PDU (3GPP TS 23.040) from the SMS gateway, its text in UCS-2. */
    private static byte[] smsPdu(String from, String body) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0x00);
        o.write(0x04);
        // The digit count, not the byte count: "10690000" gives 8.
        o.write(from.length());
        o.write(0x81);
        // Digits are packed two per byte, the second digit in the high nibble; "10690000" becomes
        // 0x01, 0x96, 0x00, 0x00, and an odd last digit gets 0xF as its high nibble.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            o.write(high << 4 | from.charAt(i) - '0');
        }
        o.write(0x00);
        o.write(0x08);
        // Seven fixed bytes, the same for every message built here.
        o.write(new byte[]{0x61, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The body's UTF-16 byte count is written as one byte, so the body must be at most 255
        // bytes, that is 127 characters.
        o.write(text.length);
        o.write(text, 0, text.length);
        return o.toByteArray();
    }

    @Test
    public void registerChecksThePhoneFillsTheSmsCodeAndLogsIn() throws Exception {
        Activity main = userCentre();
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        click(login, R.id.tv_to_register);
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = (RegisterActivity) Host.launch(toRegister.intent);
        click(register, R.id.btn_get_verify_code);
        assertEquals(register.getString(R.string.prompt_input_phone_num), toast());
        // Seven digits are rejected as a phone number before any request is sent.
        type(register, R.id.et_login_phone, "1391234");
        click(register, R.id.btn_get_verify_code);
        assertEquals(register.getString(R.string.prompt_phone_num_correct), toast());

        String phone = "13912345678";
        type(register, R.id.et_login_phone, phone);
        click(register, R.id.btn_get_verify_code);
        waitFor(() -> !register.btnGetVerifyCode.isEnabled());
        assertEquals("验证码已发送", toast());
        // One second into the countdown the button shows 59; the whole countdown is checked at the
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(register.getString(R.string.get_check_code) + "(59)", text(register, R.id.btn_get_verify_code));

        String code = server.lastSmsCode(phone);
        type(register, R.id.et_login_psw, "secret1");
        // Picks whichever of two values differs from the real code, so the first attempt is sure
        // to fail.
        type(register, R.id.et_register_verify_code, code.equals("111111") ? "222222" : "111111");
        click(register, R.id.tv_register);
        // The phone field is disabled while the request runs, so its re-enabling marks the reply.
        waitFor(() -> register.findViewById(R.id.et_login_phone).isEnabled());
        assertEquals("短信验证码错误", toast());

        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{smsPdu("10690000", "【设计助手】您的验证码是" + code + "，请勿告诉他人。")});
        sms.putExtra("format", "3gpp");
        // The broadcast carries a PDU from smsPdu; the screen's receiver reads the code out of the
        // text into the code field.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, text(register, R.id.et_register_verify_code));

        click(register, R.id.tv_register);
        waitFor(register::isFinishing);
        assertEquals(2, shadowOf(register).getResultCode());
        // Robolectric does not deliver results between activities, so the register result is
        // handed to the login screen by hand.
        shadowOf(login).receiveResult(toRegister.intent, shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals(2, shadowOf(login).getResultCode());
        assertNotNull(MyApp.cache.token);
        assertTrue(Reservoir.contains("cache_token_info"));
        // The new user's name ends with the phone's last four digits.
        waitFor(() -> "用户5678".equals(text(main, R.id.user_name_text)));

        // After 60 more seconds the countdown has ended, so the button is enabled and shows its
        // label with no count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(register.btnGetVerifyCode.isEnabled());
        assertEquals(register.getString(R.string.get_check_code), text(register, R.id.btn_get_verify_code));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        click(login, R.id.forgetpsw);
        RetrievePswActivity retrieve = (RetrievePswActivity) Host.nextActivity();
        String phone = "13900000101";
        type(retrieve, R.id.et_phone_num, phone);
        click(retrieve, R.id.bt_get_verify_code);
        waitFor(() -> !retrieve.mBtnGetVerifyCode.isEnabled());
        assertEquals("验证码已发送", toast());

        String code = server.lastSmsCode(phone);
        type(retrieve, R.id.et_enter_new_psw, "fresh-pw");
        // Same trick as in registration: a code sure to differ from the one the server sent.
        type(retrieve, R.id.et_verification_code, code.equals("111111") ? "222222" : "111111");
        click(retrieve, R.id.bt_submit);
        waitFor(() -> "修改失败".equals(toast()));
        type(retrieve, R.id.et_verification_code, code);
        click(retrieve, R.id.bt_submit);
        waitFor(retrieve::isFinishing);
        assertEquals("修改成功，返回登录", toast());

        // The login screen stayed open under the reset screen, so it is reused here with the new
        // password.
        type(login, R.id.tvUserName, phone);
        type(login, R.id.tvPassword, "fresh-pw");
        submit(login);
        assertTrue(login.isFinishing());
        assertEquals("101", MyApp.cache.token.getUser_id());
        assertNotNull(MyApp.cache.token.getToken());
    }

    /** Replies and ticks that reach a screen's handler after the screen is gone are dropped. */
    @Test
    public void messagesForScreensThatAreGoneAreDropped() throws Exception {
        // Each handler is built with no screen and must drop the message without throwing; the
        // test passes if nothing is thrown. 0x1002 and 4098 are the same value.
        new MyFavoriteActivity.MyHandler(null).handleMessage(Message.obtain(null, 0x1002));
        new MyPlansActivity.MyPlansHandler(null).handleMessage(Message.obtain(null, 4098));
        new MyContactsActivity.MyHandler(null).handleMessage(Message.obtain(null, 0x1002));
        new MyNoteActivity.MyNoteHandler(null).handleMessage(Message.obtain(null, 4098));
        // These two carry arg1 = 5 with code 100, as countdown ticks.
        new RetrievePswActivity.MyHandler(null).handleMessage(Message.obtain(null, 100, 5, 0));
        new RegisterActivity.MyHandler(null).handleMessage(Message.obtain(null, 100, 5, 0));
        // This handler is not reachable from here by name, so it is built by reflection like the
        // page handlers in MainFragmentsTest.
        java.lang.reflect.Constructor<?> login = Class.forName(LoginActivity.class.getName() + "$MyHandler")
                .getDeclaredConstructor(LoginActivity.class);
        login.setAccessible(true);
        ((Handler) login.newInstance((Object) null)).handleMessage(
                Message.obtain(null, 0x1001, new LoginRequest("13800000000", "123456", "", null, 0x1001)));
    }
}
