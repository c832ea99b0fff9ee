/*
 * Maps the user plans reply: code and mess from RspBase, and data with a count and
 * ProjDetailPlanSimple rows.
 */
package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.ProjDetailPlanSimple;

import java.util.List;

/**
 * Reply of project/get-user-plans.
 */
public class RspGetMyPlansData extends RspBase<RspGetMyPlansData> {
    public DataEntity data;

    public static class DataEntity {
        public int count;
        public List<ProjDetailPlanSimple> rows;
    }
}
