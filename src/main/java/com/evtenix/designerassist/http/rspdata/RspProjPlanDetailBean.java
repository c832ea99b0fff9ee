/*
 * Holds one project plan and its items as Gson reads them from the plan-detail reply; it is the
 * data of RspProjPlanDetailData and does not extend RspBase, so it carries no code or mess of its
 * own. Each ItemsEntity names its plan through plan_id and carries text content, a file_url and an
 * add_time, every value kept as a String. The outer fields describe the plan as a whole: title,
 * description, amount, one list_url and the user's name.
 */
package com.evtenix.designerassist.http.rspdata;

import java.util.List;

/**
 * A project plan from project/get-plan-detail, with its items (PlanDetailItem's shape).
 */
public class RspProjPlanDetailBean {

    private String id;
    private String title;
    private String desc;
    /**
     * amount is text, as in the other plan and project types, so a caller parses it before any
     * arithmetic.
     */
    private String amount;
    /**
     * list_url is a separate field from each item's file_url; the plan has one, each item has its
     * own.
     */
    private String list_url;
    private String user_name;
    /**
     * getItems returns this list object itself, so adding or removing through it changes the bean.
     */
    private List<ItemsEntity> items;

    public String getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    public String getList_url() {
        return list_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    public void setList_url(String list_url) {
        this.list_url = list_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * An item of the plan, shaped as PlanDetailItem (content, file_url).
     */
    public static class ItemsEntity {
        private String id;
        private String plan_id;
        private String content;
        private String file_url;
        /**
         * add_time stays a String here; nothing in this type parses it into a date.
         */
        private String add_time;

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
        }

        public String getFile_url() {
            return file_url;
        }

        public String getId() {
            return id;
        }

        public String getPlan_id() {
            return plan_id;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPlan_id(String plan_id) {
            this.plan_id = plan_id;
        }
    }
}
