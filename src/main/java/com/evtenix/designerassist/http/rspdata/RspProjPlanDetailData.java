/*
 * Maps the project plan detail reply; data is the RspProjPlanDetailBean beside code and mess.
 */
package com.evtenix.designerassist.http.rspdata;

/**
 * Reply of project/get-plan-detail.
 */
public class RspProjPlanDetailData extends RspBase<RspProjPlanDetailData> {
    public RspProjPlanDetailBean data;
}
