/*
 * Shared by four plan list replies, all parsed into PlanSimple rows under data together with a
 * total.
 */
package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.PlanSimple;

import java.util.List;

/**
 * Reply of plan/list, plan/search, plan/list-by-tag and plan/get-my-collection.
 */
public class RspGetPlansData extends RspBase<RspGetPlansData> {
    public DataEntity data;

    public static class DataEntity {
        /**
         * The key here is total, not count; Gson matches field names, so a renamed field would
         * stay 0.
         */
        public int total;
        public List<PlanSimple> rows;
    }
}
