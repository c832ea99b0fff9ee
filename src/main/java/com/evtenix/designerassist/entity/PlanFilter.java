package com.evtenix.designerassist.entity;

/**
 * One choice of a plan filter (zone, style or designer). no is the id sent with plan/list,
 * 0 meaning no filter.
 */
public class PlanFilter {

    private int no;
    private String name;

    public PlanFilter() {
    }

    public PlanFilter(int no, String name) {
        this.no = no;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getNo() {
        return no;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(int no) {
        this.no = no;
    }
}
