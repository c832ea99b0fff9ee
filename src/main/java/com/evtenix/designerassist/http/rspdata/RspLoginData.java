package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.Token;

/**
 * Reply of token/login, token/logout and token/forget-password-step2.
 */
public class RspLoginData extends RspBase<RspLoginData> {
    public Token data;
}
