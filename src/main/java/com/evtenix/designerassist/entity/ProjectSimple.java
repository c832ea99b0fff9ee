/*
 * Holds a fourteen-field project summary as Strings, each reached through its own getter and
 * setter, with no logic tying one field to another. Unset fields stay null, and every value,
 * including times and counts, is returned exactly as it was stored.
 */
package com.evtenix.designerassist.entity;

public class ProjectSimple {

    private String id;
    private String user_id;
    private String title;
    private String desc;
    private String list_id;
    private String list_url;
    /**
     * start_time, end_time and duration are stored separately and never checked against one
     * another, so setting one leaves the other two as they were.
     */
    private String start_time;
    private String end_time;
    private String duration;
    private String amount;
    /**
     * progress is text, so callers that need a number must parse it and handle null or non-numeric
     * values themselves.
     */
    private String progress;
    /**
     * plan_count and contact_count are stored values, not counted from any list here, so they
     * change only when their setters are called.
     */
    private String plan_count;
    private String contact_count;
    private String add_time;

    public String getAdd_time() {
        return add_time;
    }

    public String getAmount() {
        return amount;
    }

    public String getContact_count() {
        return contact_count;
    }

    public String getDesc() {
        return desc;
    }

    public String getDuration() {
        return duration;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getList_id() {
        return list_id;
    }

    public String getList_url() {
        return list_url;
    }

    public String getPlan_count() {
        return plan_count;
    }

    public String getProgress() {
        return progress;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setContact_count(String contact_count) {
        this.contact_count = contact_count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public void setList_url(String list_url) {
        this.list_url = list_url;
    }

    public void setPlan_count(String plan_count) {
        this.plan_count = plan_count;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
