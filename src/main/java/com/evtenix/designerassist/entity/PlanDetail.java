/*
 * Mutable record of twenty-seven fields with getters and setters. Most fields are strings, one is
 * the boolean is_collected, and two are lists holding PlanDetailItem and PlanComment objects.
 * Unlike the entity classes that declare Serializable, this one implements no interface. Writing
 * it with ObjectOutputStream therefore throws NotSerializableException. Nothing is parsed, checked
 * or copied: getters and setters pass references straight through.
 */
package com.evtenix.designerassist.entity;

import java.util.List;

public class PlanDetail {

    /**
     * Gson fills these fields by matching JSON keys of the same snake_case spelling, so renaming a
     * field changes which key it reads.
     */
    private String id;
    private String proj_id;
    private String user_id;
    private String style_id;
    private String type_id;
    private String title;
    private String desc;
    private String is_default;
    private String list_url;
    private String list_id;
    /**
     * amount is a String; numeric work needs parsing by the caller, and null or non-numeric text
     * makes the parse throw.
     */
    private String amount;
    private String is_publish;
    /**
     * A primitive boolean, so it reads false until set rather than null.
     */
    private boolean is_collected;
    /**
     * Counts are kept as text, like the other numeric-looking fields.
     */
    private String topic_num;
    private String collect_num;
    private String share_num;
    private String valid;
    private String add_user;
    private String add_time;
    private String edit_user;
    private String edit_time;
    private String user_name;
    private String avatar_id;
    /**
     * Gson builds this list from the declared generic type, so each element becomes a
     * PlanDetailItem; if the key is absent the list stays null, and callers must check before
     * iterating.
     */
    private List<PlanDetailItem> planitem;
    /**
     * Same rule as planitem: elements become PlanComment, and an absent key leaves the list null.
     */
    private List<PlanComment> comment;
    /**
     * avatar_url and share_url are plain strings with no URL format check.
     */
    private String avatar_url;
    private String share_url;

    /**
     * String getters return the stored value, null included.
     */
    public String getAdd_time() {
        return add_time;
    }

    public String getAdd_user() {
        return add_user;
    }

    public String getAmount() {
        return amount;
    }

    public String getAvatar_id() {
        return avatar_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getCollect_num() {
        return collect_num;
    }

    /**
     * Returns the same list the object holds, so changes made through it change this detail.
     */
    public List<PlanComment> getComment() {
        return comment;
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

    public String getIs_default() {
        return is_default;
    }

    public String getIs_publish() {
        return is_publish;
    }

    public String getList_id() {
        return list_id;
    }

    public String getList_url() {
        return list_url;
    }

    /**
     * Like getComment, this returns the live list rather than a copy.
     */
    public List<PlanDetailItem> getPlanitem() {
        return planitem;
    }

    public String getProj_id() {
        return proj_id;
    }

    public String getShare_num() {
        return share_num;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getStyle_id() {
        return style_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_num() {
        return topic_num;
    }

    public String getType_id() {
        return type_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getValid() {
        return valid;
    }

    /**
     * Named is_collected() rather than with a get prefix; it returns the primitive, so an unset
     * value is false.
     */
    public boolean is_collected() {
        return is_collected;
    }

    /**
     * Setters store their argument as given, with no validation.
     */
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAdd_user(String add_user) {
        this.add_user = add_user;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvatar_id(String avatar_id) {
        this.avatar_id = avatar_id;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    /**
     * Stores the caller's list reference, so later changes by the caller show up here.
     */
    public void setComment(List<PlanComment> comment) {
        this.comment = comment;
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

    /**
     * Sets the primitive flag directly; there is no null state.
     */
    public void setIs_collected(boolean is_collected) {
        this.is_collected = is_collected;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setIs_publish(String is_publish) {
        this.is_publish = is_publish;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public void setList_url(String list_url) {
        this.list_url = list_url;
    }

    public void setPlanitem(List<PlanDetailItem> planitem) {
        this.planitem = planitem;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_num(String topic_num) {
        this.topic_num = topic_num;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
