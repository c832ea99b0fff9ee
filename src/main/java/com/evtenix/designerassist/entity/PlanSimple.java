/*
 * Holds one plan record as ten String fields, each with a plain getter and setter that touch only
 * that field, so fields can be set in any order and unset ones stay null. Accessor names repeat
 * the snake_case field names with the first letter capitalised, so getUser_id is seen by bean
 * tools as a property named user_id. Because it implements Serializable and every field is a
 * String, a filled instance can be written whole with Java serialization.
 */
package com.evtenix.designerassist.entity;

import java.io.Serializable;

public class PlanSimple implements Serializable{
    private String id;
    private String title;
    private String user_id;
    private String user_name;
    private String avatar_img;
    private String poster_img;
    /**
     * collect_num, share_num and topic_num are kept as text, so the caller must parse them before
     * any arithmetic or numeric sorting, and a null or non-numeric value is returned exactly as it
     * was stored.
     */
    private String collect_num;
    private String share_num;
    private String topic_num;
    private String parent_id;

    public String getAvatar_img() {
        return avatar_img;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public String getId() {
        return id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getPoster_img() {
        return poster_img;
    }

    public String getShare_num() {
        return share_num;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_num() {
        return topic_num;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAvatar_img(String avatar_img) {
        this.avatar_img = avatar_img;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setPoster_img(String poster_img) {
        this.poster_img = poster_img;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_num(String topic_num) {
        this.topic_num = topic_num;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
