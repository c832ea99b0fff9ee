/*
 * Pairs an id with a plan title, both Strings that the accessors store and return exactly as
 * given.
 */
package com.evtenix.designerassist.entity;

public class PlansEntity {
    private String id;
    private String plan_title;

    public String getId() {
        return id;
    }

    public String getPlan_title() {
        return plan_title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlan_title(String plan_title) {
        this.plan_title = plan_title;
    }
}
