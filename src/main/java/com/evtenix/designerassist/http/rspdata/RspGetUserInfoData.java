/*
 * Maps the user-info reply; data holds the User profile beside code and mess.
 */
package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.User;

/**
 * Reply of user/user-info.
 */
public class RspGetUserInfoData extends RspBase<RspGetUserInfoData> {
    public User data;
}
