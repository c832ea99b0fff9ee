package com.evtenix.designerassist.http.rspdata;

/**
 * Reply of plan/do-collection: data is "1" when the plan is now collected, else it was un-collected.
 */
public class RspCollectData extends RspBase<RspCollectData> {
    public String data;
}
