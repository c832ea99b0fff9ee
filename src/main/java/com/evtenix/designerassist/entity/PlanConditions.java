/*
 * Three public lists of PlanFilter entries, each null until assigned.
 */
package com.evtenix.designerassist.entity;

import java.util.List;

public class PlanConditions {
    public List<PlanFilter> style;
    public List<PlanFilter> designer;
    public List<PlanFilter> zone;
}
