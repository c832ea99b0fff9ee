/*
 * Maps the plan tags reply; data holds the PlanTags beside code and mess.
 */
package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.PlanTags;

/**
 * Reply of plan/get-tags.
 */
public class RspGetPlanTags extends RspBase<RspGetPlanTags> {
    public PlanTags data;
}
