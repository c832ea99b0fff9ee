/*
 * Posts the phone number, verification code and new password to token/forget-password-step2/ as an
 * encoded JSON body, and parses the reply as RspLoginData. No access token is added, and the
 * request goes through HttpHelper.send with this object as the callback. execute must run first,
 * because onResponse forwards the reply using the context that execute stores.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.HttpHelper;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspLoginData;
import com.evtenix.designerassist.util.BodyEncoder;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordStep2Request extends ApiRequest<RspLoginData> implements ResponseCallback {

    private Context context;
    private Handler handler;
    private int requestCode;

    private String path = "token/forget-password-step2/";
    private String phone;
    private String code;
    private String newPassword;

    public ForgetPasswordStep2Request(String phone, String code, String newPassword
            , Handler handler, int requestCode) {
        super(RspLoginData.class);
        this.phone = phone;
        this.code = code;
        this.newPassword = newPassword;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    public void execute(Context context) {
        this.context = context;
        RequestParams params = new RequestParams();
        try {
            // If wrapping the body throws, the trace is printed and the POST still goes out
            // without a body entity.
            params.setBodyEntity(new StringEntity(buildBody()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpHelper.send(context, HttpMethod.POST, path, params, this);
    }

    @Override
    public void onResponse(String responseString) {
        super.handleResponse(context, responseString, requestCode, handler);
    }

    @Override
    protected String buildBody() {
        // Null fields are omitted rather than sent as null, because org.json removes a mapping
        // when the value is null.
        JSONObject obj = new JSONObject();
        try {
            obj.put("phone", this.phone);
            obj.put("code", this.code);
            obj.put("newPassword", this.newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BodyEncoder.encode(obj.toString().getBytes());
    }

}
