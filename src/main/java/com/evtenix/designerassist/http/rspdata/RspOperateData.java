package com.evtenix.designerassist.http.rspdata;

/**
 * Reply of the create/update/delete calls; data.id is the id of the new or changed row.
 */
public class RspOperateData extends RspBase<RspOperateData> {
    public DataEntity data;

    public static class DataEntity {
        public String id;
    }
}
