/*
 * Holds one comment's fields as plain strings, each with a getter and a setter, with no checks or
 * parsing; add_time is kept as text exactly as set. A new instance has every field null until its
 * setter is called.
 */
package com.evtenix.designerassist.entity;

/**
 * One comment on a plan, as listed by plan/get-comments and in plan/detail.
 */
public class PlanComment {

    /**
     * Every field, ids included, is a String, so comparing two ids needs equals rather than ==.
     */
    private String id;
    private String user_id;
    private String user_name;
    private String avatar_url;
    private String content;
    private String add_time;

    public String getAdd_time() {
        return add_time;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
