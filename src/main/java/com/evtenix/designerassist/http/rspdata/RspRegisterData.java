/*
 * Maps the register reply; its data is a Token, the same type the login reply carries.
 */
package com.evtenix.designerassist.http.rspdata;

import com.evtenix.designerassist.entity.Token;

/**
 * Reply of token/register.
 */
public class RspRegisterData extends RspBase<RspRegisterData> {
    public Token data;
}
