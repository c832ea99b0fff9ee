/*
 * Mutable, Serializable record of fifteen string values, each with one getter and one setter. The
 * values cover identifiers, contact details and add/edit stamps. None is converted or validated,
 * and each stays null until set.
 */
package com.evtenix.designerassist.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, any change to the field list changes the derived one and
 * breaks reading older serialized copies.
 */
public class Contact implements Serializable {

    /**
     * Gson matches these snake_case names to JSON keys of the same spelling.
     */
    private String id;
    /**
     * user_id and proj_id are only strings; no link to another record is checked here.
     */
    private String user_id;
    private String proj_id;
    /**
     * contact_sex and contact_type accept any text; no fixed set of values is enforced.
     */
    private String contact_sex;
    private String contact_type;
    private String contact_name;
    /**
     * Phone and email are stored with no format check.
     */
    private String contact_phone;
    private String contact_email;
    private String contact_company;
    private String contact_remark;
    private String valid;
    private String add_user;
    private String add_time;
    private String edit_user;
    private String edit_time;

    /**
     * Getters hand back the field unchanged, so unset fields read as null.
     */
    public String getAdd_time() {
        return add_time;
    }

    public String getAdd_user() {
        return add_user;
    }

    public String getContact_company() {
        return contact_company;
    }

    public String getContact_email() {
        return contact_email;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getContact_remark() {
        return contact_remark;
    }

    public String getContact_sex() {
        return contact_sex;
    }

    public String getContact_type() {
        return contact_type;
    }

    public String getEdit_time() {
        return edit_time;
    }

    public String getEdit_user() {
        return edit_user;
    }

    public String getId() {
        return id;
    }

    public String getProj_id() {
        return proj_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getValid() {
        return valid;
    }

    /**
     * Setters overwrite the field with the argument, null allowed.
     */
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAdd_user(String add_user) {
        this.add_user = add_user;
    }

    public void setContact_company(String contact_company) {
        this.contact_company = contact_company;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public void setContact_remark(String contact_remark) {
        this.contact_remark = contact_remark;
    }

    public void setContact_sex(String contact_sex) {
        this.contact_sex = contact_sex;
    }

    public void setContact_type(String contact_type) {
        this.contact_type = contact_type;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public void setEdit_user(String edit_user) {
        this.edit_user = edit_user;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
