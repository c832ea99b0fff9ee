/*
 * Holds one workspace record in ten String fields and two Object fields, each with a getter and a
 * setter and no other logic. Fields can be set in any order, and unset ones are null.
 */
package com.evtenix.designerassist.entity;

public class WorkspacesEntity {

    private String user_id;
    private String add_time;
    private String add_user;
    private String edit_time;
    private String edit_user;
    private String valid;
    private String id;
    private String name;
    /**
     * desc and manager are typed Object, so their setters accept a value of any type and their
     * getters return it untyped. Callers must check it with instanceof and cast it before use, and
     * a cast to the wrong type throws ClassCastException.
     */
    private Object desc;
    private Object manager;
    /**
     * plan_id is a plain String, and nothing here checks that it matches any plan record.
     */
    private String plan_id;
    /**
     * status is free text, so any value set comes back unchanged, and comparisons must match its
     * exact spelling and case.
     */
    private String status;

    public String getAdd_time() {
        return add_time;
    }

    public String getAdd_user() {
        return add_user;
    }

    public Object getDesc() {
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

    public Object getManager() {
        return manager;
    }

    public String getName() {
        return name;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getValid() {
        return valid;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAdd_user(String add_user) {
        this.add_user = add_user;
    }

    public void setDesc(Object desc) {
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

    public void setManager(Object manager) {
        this.manager = manager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
