/*
 * Maps the information list reply: RspBase supplies code and mess, and data holds a count plus the
 * Community rows.
 */
package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.Community;

import java.util.List;

/**
 * Reply of information/list.
 */
public class RspGetActivityInfoData extends RspBase<RspGetActivityInfoData> {
    public DataEntity data;

    public static class DataEntity {
        public int count;
        public List<Community> rows;
    }
}
