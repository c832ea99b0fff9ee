/*
 * Registers a user by posting telephone, password and verify code to token/register/ as an encoded
 * JSON body, and parses the reply as RspRegisterData. No access token is used. execute saves the
 * context and sends through HttpHelper.send with this object as callback. onResponse forwards the
 * reply to ApiRequest.handleResponse with that context, the request code and the handler.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.HttpHelper;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspRegisterData;
import com.evtenix.designerassist.util.BodyEncoder;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册请求对象
 */
public class RegisterRequest extends ApiRequest<RspRegisterData> implements ResponseCallback {

    private Context context;
    private Handler handler;
    private int requestCode;

    private String path = "token/register/";
    private String telephone;
    private String password;
    private String verifyCode;

    /**
     * The pwd and code arguments become the password and verifyCode fields, whose names are the
     * keys sent in the body.
     */
    public RegisterRequest(String telephone, String pwd, String code, Handler handler, int requestCode){
        super(RspRegisterData.class);
        this.telephone = telephone;
        this.password = pwd;
        this.verifyCode = code;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    public void execute(Context context) {
        this.context = context;
        RequestParams params = new RequestParams();
        try {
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
        // The key here is telephone, not phone as in the forgot-password request; a null value
        // leaves its key out of the object.
        JSONObject obj = new JSONObject();
        try {
            obj.put("telephone", telephone);
            obj.put("password", password);
            obj.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BodyEncoder.encode(obj.toString().getBytes());
    }

}
