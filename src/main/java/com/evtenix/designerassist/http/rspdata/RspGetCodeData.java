package com.evtenix.designerassist.http.rspdata;

/**
 * Reply of token/get-checkcode and token/forget-password-step1 (data is not read).
 */
public class RspGetCodeData extends RspBase<RspGetCodeData> {
    public String data;
}
