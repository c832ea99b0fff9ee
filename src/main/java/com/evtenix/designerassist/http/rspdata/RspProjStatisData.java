package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.UserProjStatistics;

/**
 * Reply of project/get-user-projects: the user's project statistics and latest notes.
 */
public class RspProjStatisData extends RspBase<RspProjStatisData> {
    public UserProjStatistics data;
}
