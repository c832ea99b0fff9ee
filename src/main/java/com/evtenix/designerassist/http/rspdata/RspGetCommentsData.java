/*
 * Maps the plan comments reply: RspBase supplies code and mess, and data holds a count plus the
 * PlanComment rows.
 */
package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.PlanComment;

import java.util.List;

/**
 * Reply of plan/get-comments.
 */
public class RspGetCommentsData extends RspBase<RspGetCommentsData> {
    public DataEntity data;

    public static class DataEntity {
        public int count;
        public List<PlanComment> rows;
    }
}
