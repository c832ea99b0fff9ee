/*
 * Requests a check code for a phone through a GET that carries no access token. The constructor
 * stores the phone, type, handler and request code. send appends "?" and the encoded JSON to url,
 * then calls HttpHelper with empty RequestParams and this object as the callback. onResponse hands
 * the reply to the inherited handleResponse, which works with RspGetCodeData, using the context
 * saved by send.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe：获取验证码
 */
public class GetCheckCodeRequest extends ApiRequest<RspGetCodeData> implements ResponseCallback {
    private String url = "token/get-checkcode/";

    private String phone;

    private String type;

    private Handler handler;

    private int requestCode;

    private Context context;

    public GetCheckCodeRequest(String phone, String type, Handler handle, int requestCode) {
        super(RspGetCodeData.class);
        this.phone = phone;
        this.type = type;
        // The parameter named handle fills the handler field that handleResponse later receives.
        this.handler = handle;
        this.requestCode = requestCode;
    }

    @Override
    public void onResponse(String result) {
        super.handleResponse(context, result, requestCode, handler);
    }

    public void send(Context context) {
        this.context = context;
        // phone "13800000000" with type "1" becomes {"phone":"13800000000","type":"1"}, which is
        // encoded and placed after "token/get-checkcode/?"; the field keeps the combined string.
        url += "?" + buildBody();

        RequestParams params = new RequestParams();
        // All the parameters are already in url, so the params object stays empty.
        HttpHelper.send(context, HttpRequest.HttpMethod.GET, url, params, this);
    }

    @Override
    protected String buildBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone",phone);
            jsonObject.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BodyEncoder.encode(jsonObject.toString().getBytes());
    }
}
