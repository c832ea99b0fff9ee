package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.PlanConditions;

/**
 * Reply of plan/get-conditions: the zone, style and designer filters.
 */
public class RspConditionsData extends RspBase<RspConditionsData> {
    public PlanConditions data;
}
