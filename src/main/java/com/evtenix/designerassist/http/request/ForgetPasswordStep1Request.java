/*
 * Starts password recovery by sending a phone number as a POST that carries no access token. The
 * constructor only keeps the phone, handler and request code. send saves the context, sets the
 * BodyEncoder output of the JSON {"phone":...} as the body, and calls HttpHelper with this object
 * as the callback. onResponse passes the reply to the inherited handleResponse, which works with
 * RspGetCodeData, together with the context recorded by send.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.HttpHelper;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspGetCodeData;
import com.evtenix.designerassist.util.BodyEncoder;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe：忘记密码，第一步验证手机
 */
public class ForgetPasswordStep1Request extends ApiRequest<RspGetCodeData> implements ResponseCallback {
    private String url = "token/forget-password-step1/";

    private String phone;

    private Handler handler;

    private int requestCode;

    /**
     * Null until send runs; onResponse relies on it being set by then.
     */
    private Context context;

    public ForgetPasswordStep1Request(String phone,Handler handler,int requestCode) {
        super(RspGetCodeData.class);
        this.phone = phone;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @Override
    public void onResponse(String result) {
        super.handleResponse(context, result, requestCode, handler);
    }

    public void send(Context context) {
        this.context = context;
        RequestParams params = new RequestParams();
        try {
            // If the checked UnsupportedEncodingException is thrown, the trace is printed and
            // HttpHelper.send still runs, with no body entity set.
            params.setBodyEntity(new StringEntity(buildBody()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpHelper.send(context, HttpRequest.HttpMethod.POST, url, params, this);
    }

    @Override
    protected String buildBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // For phone "13800000000", the text encoded is {"phone":"13800000000"}; a null phone
            // leaves {} because org.json removes null values.
            jsonObject.put("phone",phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BodyEncoder.encode(jsonObject.toString().getBytes());
    }
}
