/*
 * Holds the signed-in user's profile as parsed from the user-info reply. Only nickname, telephone,
 * avatar and signature have setters, so just those four can be changed in place; real name, sex,
 * birthday, phone, email, address, company and designer price have getters only and take their
 * values when Gson fills the fields.
 */
package com.evtenix.designerassist.entity;

/**
 * Profile from user/user-info, cached with Reservoir.
 */
public class User {

    private String nickname;
    /**
     * telephone and phone are separate keys; each getter returns its own field and neither falls
     * back to the other.
     */
    private String telephone;
    private String avatar;
    private String signature;
    private String real_name;
    private String sex;
    private String birthday;
    private String phone;
    private String email;
    private String address;
    private String company;
    /**
     * designer_price is text, so a caller parses it before using it as a number.
     */
    private String designer_price;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public String getDesigner_price() {
        return designer_price;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
