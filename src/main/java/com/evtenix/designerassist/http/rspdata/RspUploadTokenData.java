package com.evtenix.designerassist.http.rspdata;

/**
 * Reply of upload/token: data is the upload token.
 */
public class RspUploadTokenData extends RspBase<RspUploadTokenData> {
    public String data;
}
