package com.evtenix.designerassist.util;

public class AccessTokenBuilder {

    // user id joined with the MD5 of the request URL carrying the token
    public static String buildAccessToken(String userId, String token, String api) {

        return userId + ":" + Md5Util.md5("http://api.vendor.example/v1/" + api + "?token=" + token);
    }
}
