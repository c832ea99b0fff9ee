/*
 * Maps the plan detail reply; data holds the PlanDetail beside RspBase's code and mess.
 */
package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.PlanDetail;

/**
 * Reply of plan/detail.
 */
public class RspGetPlanDetail extends RspBase<RspGetPlanDetail> {
    public PlanDetail data;
}
