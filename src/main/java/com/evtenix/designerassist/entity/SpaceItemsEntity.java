/*
 * Holds a record of eleven String fields, including space_id and file_id references, with one
 * getter and one setter per field and no other behaviour. Fields can be set in any order, and any
 * field that is never set stays null.
 */
package com.evtenix.designerassist.entity;

public class SpaceItemsEntity {
    private String id;
    private String user_id;
    private String space_id;
    /**
     * image_content is kept as a String and returned as stored; nothing here loads or interprets
     * it.
     */
    private String image_content;
    private String file_id;
    /**
     * sort is text, so ordering items by it compares characters unless the caller parses it first:
     * as Strings, "10" sorts before "9".
     */
    private String sort;
    private String add_user;
    private String add_time;
    private String edit_user;
    private String edit_time;
    /**
     * valid and the add and edit fields change only through their setters; nothing here updates
     * them when other fields change.
     */
    private String valid;

    public String getAdd_time() {
        return add_time;
    }

    public String getAdd_user() {
        return add_user;
    }

    public String getEdit_time() {
        return edit_time;
    }

    public String getEdit_user() {
        return edit_user;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getId() {
        return id;
    }

    public String getImage_content() {
        return image_content;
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

    public String getValid() {
        return valid;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAdd_user(String add_user) {
        this.add_user = add_user;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public void setEdit_user(String edit_user) {
        this.edit_user = edit_user;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_content(String image_content) {
        this.image_content = image_content;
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

    public void setValid(String valid) {
        this.valid = valid;
    }
}
