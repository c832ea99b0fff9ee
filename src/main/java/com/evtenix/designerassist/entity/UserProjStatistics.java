/*
 * Bundles six counts, all held as Strings, with a list of Note objects, each exposed through a
 * getter and setter that read or replace the field directly.
 */
package com.evtenix.designerassist.entity;

import java.util.List;

public class UserProjStatistics {

    /**
     * The counts are independent fields and none is computed from another, so, for example,
     * finished_projects is never checked against all_projects.
     */
    private String all_projects;
    private String finished_projects;
    private String all_plans;
    private String all_contacts;
    private String customer_num;
    private String unfinished_plans;
    /**
     * getNotes returns the held list itself and setNotes stores the given reference, so every
     * holder of that list sees the same changes; the field is null until set.
     */
    private List<Note> notes;

    public String getAll_contacts() {
        return all_contacts;
    }

    public String getAll_plans() {
        return all_plans;
    }

    public String getAll_projects() {
        return all_projects;
    }

    public String getCustomer_num() {
        return customer_num;
    }

    public String getFinished_projects() {
        return finished_projects;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public String getUnfinished_plans() {
        return unfinished_plans;
    }

    public void setAll_contacts(String all_contacts) {
        this.all_contacts = all_contacts;
    }

    public void setAll_plans(String all_plans) {
        this.all_plans = all_plans;
    }

    public void setAll_projects(String all_projects) {
        this.all_projects = all_projects;
    }

    public void setCustomer_num(String customer_num) {
        this.customer_num = customer_num;
    }

    public void setFinished_projects(String finished_projects) {
        this.finished_projects = finished_projects;
    }

    public void setNotes(List<Note> notes) {
        this.notes = notes;
    }

    public void setUnfinished_plans(String unfinished_plans) {
        this.unfinished_plans = unfinished_plans;
    }
}
