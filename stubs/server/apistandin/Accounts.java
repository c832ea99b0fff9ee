// Stand-in for the app's remote API (run on this machine by tests and the README's start command):
// accounts (SMS check codes, register, login with captcha after failures, logout, new password),
// the profile, the upload token and feedback.
package apistandin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class Accounts extends Api {
    /** Failed logins of an account after which it must pass a captcha. */
    static final int FAILS_BEFORE_CAPTCHA = 3;

    Accounts(Store s) {
        super(s);
    }

    private static String phone(ApiServer.Call c, String key) {
        String phone = need(c, key, "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw refuse("手机号格式不正确");
        return phone;
    }

    private void sendSms(ApiServer.Call c, String phone) {
        String code = s.digits(6);
        s.smsCodes.put(phone, code);
        System.out.println("[API stand-in] SMS to " + phone + ": 验证码 " + code);
        c.mess = "验证码已发送";
    }

    private void checkSms(String phone, String code) {
        if (empty(code) || !code.equals(s.smsCodes.get(phone))) throw refuse("短信验证码错误");
    }

    private static void password(String password) {
        if (password == null || password.length() < 6 || password.length() > 15) throw refuse("密码长度应为6到15位");
    }

    /** token/get-checkcode {phone, type}: type "1" is for registering a new phone. */
    JsonElement checkCode(ApiServer.Call c) {
        String phone = phone(c, "phone");
        if ("1".equals(arg(c, "type")) && s.userByPhone(phone) != null) throw refuse("该手机号已注册");
        sendSms(c, phone);
        return null;
    }

    /** token/register {telephone, password, verifyCode}: a new account, signed in. */
    JsonElement register(ApiServer.Call c) {
        String phone = phone(c, "telephone");
        if (s.userByPhone(phone) != null) throw refuse("该手机号已注册");
        checkSms(phone, arg(c, "verifyCode"));
        String password = arg(c, "password");
        password(password);
        s.smsCodes.remove(phone);
        JsonObject u = new JsonObject();
        String id = s.newId();
        u.addProperty("id", id);
        u.addProperty("telephone", phone);
        u.addProperty("password", password);
        u.addProperty("nickname", "用户" + phone.substring(7));
        u.addProperty("avatar", s.image("avatar_default"));
        u.addProperty("signature", "");
        u.addProperty("add_time", Store.now());
        s.users.put(id, u);
        c.mess = "注册成功";
        return s.issueToken(u);
    }

    /** token/login {account, password, verifyCode}. */
    JsonElement login(ApiServer.Call c) {
        String account = need(c, "account", "请输入用户名");
        int fails = s.loginFails.containsKey(account) ? s.loginFails.get(account) : 0;
        if (fails >= FAILS_BEFORE_CAPTCHA) {
            String code = arg(c, "verifyCode");
            if (empty(code)) throw new ApiServer.ApiError("10020", "请输入验证码");
            String answer = c.session == null ? null : s.captchas.remove(c.session);
            if (answer == null || !answer.equalsIgnoreCase(code.trim()))
                throw new ApiServer.ApiError("10021", "验证码错误");
            fails = 0;
        }
        JsonObject u = s.userByPhone(account);
        String password = arg(c, "password");
        if (u == null || password == null || !password.equals(Store.str(u, "password"))) {
            s.loginFails.put(account, ++fails);
            if (fails >= FAILS_BEFORE_CAPTCHA) throw new ApiServer.ApiError("10020", "密码错误次数过多，请输入验证码");
            throw refuse("账号或密码错误");
        }
        s.loginFails.remove(account);
        c.mess = "登录成功";
        return s.issueToken(u);
    }

    /** token/logout: the token it was signed with stops working. */
    JsonElement logout(ApiServer.Call c) {
        s.tokens.remove(c.token);
        c.mess = "已退出登录";
        return null;
    }

    /** token/forget-password-step1 {phone}: a check code to a registered phone. */
    JsonElement forgetStep1(ApiServer.Call c) {
        String phone = phone(c, "phone");
        if (s.userByPhone(phone) == null) throw refuse("该手机号未注册");
        sendSms(c, phone);
        return null;
    }

    /** token/forget-password-step2 {phone, code, newPassword}: sets the password, signs out everywhere. */
    JsonElement forgetStep2(ApiServer.Call c) {
        String phone = phone(c, "phone");
        JsonObject u = s.userByPhone(phone);
        if (u == null) throw refuse("该手机号未注册");
        checkSms(phone, arg(c, "code"));
        String password = arg(c, "newPassword");
        password(password);
        s.smsCodes.remove(phone);
        u.addProperty("password", password);
        s.tokens.values().removeIf(Store.str(u, "id")::equals);
        s.loginFails.remove(phone);
        c.mess = "密码已重置";
        return null;
    }

    /** user/user-info: the signed-in user, as the app's User entity. */
    JsonElement userInfo(ApiServer.Call c) {
        JsonObject u = c.user.deepCopy();
        u.remove("password");
        return u;
    }

    /** user/update-user: the profile fields the edit screen sends. */
    JsonElement updateUser(ApiServer.Call c) {
        JsonObject u = c.user;
        copy(c, "userNickname", u, "nickname");
        copy(c, "realName", u, "real_name");
        copy(c, "userAddress", u, "address");
        copy(c, "userEmail", u, "email");
        copy(c, "userPhone", u, "phone");
        copy(c, "userSex", u, "sex");
        copy(c, "userCompany", u, "company");
        copy(c, "userBirthday", u, "birthday");
        copy(c, "designerPrice", u, "designer_price");
        copy(c, "selfDesc", u, "signature");
        if (!empty(arg(c, "fileUrl"))) {
            u.addProperty("avatar", arg(c, "fileUrl"));
            copy(c, "fileId", u, "avatar_id");
        }
        c.mess = "修改成功";
        return idData(Store.str(u, "id"));
    }

    /** upload/token {resType}: a one-off token for uploading a file of that type. */
    JsonElement uploadToken(ApiServer.Call c) {
        String type = empty(arg(c, "resType")) ? "file" : arg(c, "resType");
        return new JsonPrimitive(Store.str(c.user, "id") + ":" + type + ":" + s.hex(16));
    }

    /** feedback/add {userName, content, contactWay, model, release}. */
    JsonElement feedback(ApiServer.Call c) {
        String content = need(c, "content", "请输入反馈内容");
        JsonObject f = new JsonObject();
        String id = s.newId();
        f.addProperty("id", id);
        f.addProperty("user_name", arg(c, "userName"));
        f.addProperty("content", content);
        f.addProperty("contact_way", arg(c, "contactWay"));
        f.addProperty("model", arg(c, "model"));
        f.addProperty("release", arg(c, "release"));
        f.addProperty("add_time", Store.now());
        s.feedback.put(id, f);
        c.mess = "感谢您的反馈";
        return idData(id);
    }
}
