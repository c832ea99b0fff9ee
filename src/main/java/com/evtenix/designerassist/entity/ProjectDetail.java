/*
 * Holds one project as the project detail reply gives it: its own text fields, a list of notes,
 * one plan summary and a nested contact summary whose customer carries only a name. Every value is
 * a String, amounts and counts included, so a caller parses any number before doing arithmetic
 * with it. The getters return the held objects themselves, so changing the note list or the plan
 * through them changes this detail.
 */
package com.evtenix.designerassist.entity;

import java.util.List;

/**
 * Project from project/detail: its data with the latest notes, the latest plan and a
 * contact summary.
 */
public class ProjectDetail {

    /**
     * With a plain Gson a field name must equal its JSON key, which is why start_time and end_time
     * keep their underscores.
     */
    private String title;
    private String amount;
    private String start_time;
    private String end_time;
    private String desc;
    private String progress;
    private List<Note> note;
    private ProjDetailPlanSimple plan;
    /**
     * contact is a summary only: one customer and a count, not the contact rows themselves.
     */
    private ContactEntity contact;

    public String getAmount() {
        return amount;
    }

    public ContactEntity getContact() {
        return contact;
    }

    public String getDesc() {
        return desc;
    }

    public String getEnd_time() {
        return end_time;
    }

    public List<Note> getNote() {
        return note;
    }

    public ProjDetailPlanSimple getPlan() {
        return plan;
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

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setContact(ContactEntity contact) {
        this.contact = contact;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setNote(List<Note> note) {
        this.note = note;
    }

    public void setPlan(ProjDetailPlanSimple plan) {
        this.plan = plan;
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

    /**
     * The project's contacts in short: the customer and how many contacts there are.
     */
    public static class ContactEntity {
        private CustomerEntity customer;
        /**
         * count is text, not an int, so it must be parsed before it is compared or added to.
         */
        private String count;

        public String getCount() {
            return count;
        }

        public CustomerEntity getCustomer() {
            return customer;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setCustomer(CustomerEntity customer) {
            this.customer = customer;
        }
    }

    /**
     * Only the customer's name is kept; Gson skips any other customer keys in the reply.
     */
    public static class CustomerEntity {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
