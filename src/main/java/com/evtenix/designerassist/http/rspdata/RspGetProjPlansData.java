/*
 * Maps the project plans reply: code and mess from RspBase, and data with a count and
 * ProjDetailPlanSimple rows.
 */
package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.ProjDetailPlanSimple;

import java.util.List;

/**
 * Reply of project/get-project-plans.
 */
public class RspGetProjPlansData extends RspBase<RspGetProjPlansData> {
    public DataEntity data;

    public static class DataEntity {
        public int count;
        public List<ProjDetailPlanSimple> rows;
    }
}
