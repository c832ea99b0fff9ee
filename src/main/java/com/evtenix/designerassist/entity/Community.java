/*
 * Mutable record of nineteen string values, each with one getter and one setter. It is
 * Serializable, so instances can pass through Java object serialization. Every value is held as
 * text, counts and flags included. Nothing is parsed, checked or defaulted, so a field stays null
 * until it is set.
 */
package com.evtenix.designerassist.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes copies serialized earlier unreadable.
 */
public class Community implements Serializable {

    /**
     * Field names keep snake_case, and a Gson parse such as GsonObj.parse binds JSON keys with
     * exactly these spellings, so renaming a field changes which key fills it.
     */
    private String id;
    private String list_id;
    private String title;
    private String area;
    private String start_time;
    /**
     * is_abroad is a String, not a boolean, so callers compare its text.
     */
    private String is_abroad;
    private String desc;
    private String list_url;
    private String url;
    private String author;
    private String content;
    private String valid;
    /**
     * The add_ and edit_ pairs are plain strings as well, filled only through their setters or by
     * deserialization.
     */
    private String add_user;
    private String add_time;
    private String edit_user;
    private String edit_time;
    /**
     * The three counts are strings; callers must parse them to do arithmetic, and a null or
     * non-numeric value makes Integer.parseInt throw.
     */
    private String topic_num;
    private String collect_num;
    private String share_num;

    /**
     * Each getter returns the stored reference as it is, null included.
     */
    public String getAdd_time() {
        return add_time;
    }

    public String getAdd_user() {
        return add_user;
    }

    public String getArea() {
        return area;
    }

    public String getAuthor() {
        return author;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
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

    public String getIs_abroad() {
        return is_abroad;
    }

    public String getList_id() {
        return list_id;
    }

    public String getList_url() {
        return list_url;
    }

    public String getShare_num() {
        return share_num;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_num() {
        return topic_num;
    }

    public String getUrl() {
        return url;
    }

    public String getValid() {
        return valid;
    }

    /**
     * Each setter stores its argument as given, with no trimming or validation; passing null
     * clears the field.
     */
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAdd_user(String add_user) {
        this.add_user = add_user;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public void setIs_abroad(String is_abroad) {
        this.is_abroad = is_abroad;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public void setList_url(String list_url) {
        this.list_url = list_url;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_num(String topic_num) {
        this.topic_num = topic_num;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
