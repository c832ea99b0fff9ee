/*
 * Carries the session that login and register return: the server's user id and token, a few
 * profile fields, and the account and password that the client sets itself. Those two are the only
 * fields filled on the client; the rest come from the reply, and the whole object is then cached
 * as one.
 */
package com.evtenix.designerassist.entity;

/**
 * Login token from token/login and token/register. account and password are filled in on
 * the client (the password AES-encrypted) before it is cached.
 */
public class Token {

    private String user_id;
    /**
     * The session token; once a reply's code is "00016" or "00007" this value is no longer valid.
     */
    private String token;
    private String user_nickname;
    private String user_phone;
    private String user_avatar;
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
