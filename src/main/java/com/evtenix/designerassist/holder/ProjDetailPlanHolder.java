/*
 * Carries the newly created plan summary to EventBus subscribers; the final field means each
 * subscriber reads the object the poster passed in.
 */
package com.evtenix.designerassist.holder;

import com.evtenix.designerassist.entity.ProjDetailPlanSimple;

/**
 * EventBus event: a plan was created.
 */
public class ProjDetailPlanHolder {
    private final ProjDetailPlanSimple plan;

    public ProjDetailPlanHolder(ProjDetailPlanSimple plan) {
        this.plan = plan;
    }

    public ProjDetailPlanSimple getPlan() {
        return plan;
    }
}
