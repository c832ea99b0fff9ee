/*
 * Maps the project detail reply; data holds the ProjectDetail beside code and mess.
 */
package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.ProjectDetail;

/**
 * Reply of project/detail.
 */
public class RspGetProjectDetail extends RspBase<RspGetProjectDetail> {
    public ProjectDetail data;
}
