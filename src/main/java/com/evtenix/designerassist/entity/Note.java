/*
 * Mutable, Serializable record of fifteen string values with paired getters and setters. The
 * values include a reminder time and two flag-like fields. All of them are stored as text, so any
 * parsing falls to the caller, and unset fields are null.
 */
package com.evtenix.designerassist.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the derived one.
 */
public class Note implements Serializable {

    private String id;
    /**
     * type is free text; no set of allowed values is enforced.
     */
    private String type;
    private String proj_id;
    private String user_id;
    private String title;
    private String content;
    private String club;
    /**
     * reminder_time is a String; no date parsing or time zone handling happens here.
     */
    private String reminder_time;
    /**
     * is_did and is_important are strings rather than booleans, so callers compare their text
     * instead of testing them.
     */
    private String is_did;
    private String is_important;
    private String valid;
    private String add_user;
    private String add_time;
    private String edit_user;
    private String edit_time;

    /**
     * Getters return the stored value untouched.
     */
    public String getAdd_time() {
        return add_time;
    }

    public String getAdd_user() {
        return add_user;
    }

    public String getClub() {
        return club;
    }

    public String getContent() {
        return content;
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

    public String getIs_did() {
        return is_did;
    }

    public String getIs_important() {
        return is_important;
    }

    public String getProj_id() {
        return proj_id;
    }

    public String getReminder_time() {
        return reminder_time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getValid() {
        return valid;
    }

    /**
     * Setters assign without validation and accept null.
     */
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAdd_user(String add_user) {
        this.add_user = add_user;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setIs_did(String is_did) {
        this.is_did = is_did;
    }

    public void setIs_important(String is_important) {
        this.is_important = is_important;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public void setReminder_time(String reminder_time) {
        this.reminder_time = reminder_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
