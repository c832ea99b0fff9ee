/*
 * Maps the project list reply; its data counts rows under total, not count, beside the
 * ProjectSimple rows.
 */
package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.ProjectSimple;

import java.util.List;

/**
 * Reply of project/list.
 */
public class RspGetProjectData extends RspBase<RspGetProjectData> {
    public DataEntity data;

    public static class DataEntity {
        public int total;
        public List<ProjectSimple> rows;
    }
}
