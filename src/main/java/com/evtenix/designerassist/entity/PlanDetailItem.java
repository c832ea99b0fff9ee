/*
 * Mutable record of eleven fields, ten strings and one int, each with a getter and a setter. It is
 * not Serializable. Values are stored without parsing or checks.
 */
package com.evtenix.designerassist.entity;

public class PlanDetailItem {

    private String id;
    private String plan_id;
    /**
     * sort is a String, so ordering by it as text puts "10" before "9"; numeric order needs
     * parsing first.
     */
    private String sort;
    private String image;
    /**
     * scale is an int, so it reads 0 until set, never null.
     */
    private int scale;
    private String content;
    private String add_time;
    private String space_id;
    private String user_id;
    /**
     * file_url and file_id are independent strings; setting one does not touch the other.
     */
    private String file_url;
    private String file_id;

    /**
     * Getters return stored values unchanged.
     */
    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public int getScale() {
        return scale;
    }

    public String getSort() {
        return sort;
    }

    public String getSpace_id() {
        return space_id;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Setters assign directly, null allowed for the string fields.
     */
    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSpace_id(String space_id) {
        this.space_id = space_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
