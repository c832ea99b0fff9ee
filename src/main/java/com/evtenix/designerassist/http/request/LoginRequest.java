/*
 * Posts account, password and verify code to token/login/ as an encoded JSON body, parsed as
 * RspLoginData. Two entry points share buildBody. execute sends asynchronously through
 * HttpHelper.send with this object as the callback, so the reply arrives in onResponse and goes to
 * ApiRequest.handleResponse with the saved context, request code and handler. buildRequest calls
 * HttpHelper.sendSync and returns the ResponseStream to the caller. No access token is involved.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.HttpHelper;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspLoginData;
import com.evtenix.designerassist.util.BodyEncoder;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求对象
 */
public class LoginRequest extends ApiRequest<RspLoginData> implements ResponseCallback {

    private Handler handler;
    private Context context;
    private int requestCode;

    private String path = "token/login/";

    private String account;
    private String password;
    private String verifyCode;

    public LoginRequest(String account, String password, String verifyCode, Handler handler, int requestCode){
        super(RspLoginData.class);
        this.account = account;
        this.password = password;
        this.verifyCode = verifyCode;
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
        HttpHelper.send(context, HttpRequest.HttpMethod.POST, path, params, this);
    }

    /**
     * On this path onResponse is not wired in, so handler and requestCode go unused and the caller
     * reads the returned stream itself.
     */
    public ResponseStream buildRequest(Context context) {
        this.context = context;
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(buildBody()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return HttpHelper.sendSync(HttpRequest.HttpMethod.POST, path, params);
    }

    @Override
    public void onResponse(String responseString) {
        // Relies on the context set by execute or buildRequest; before either runs, that field is
        // null.
        super.handleResponse(context,responseString, requestCode, handler);
    }

    @Override
    protected String buildBody() {
        // A null verifyCode drops that key from the body, since org.json removes mappings whose
        // value is null.
        JSONObject obj = new JSONObject();
        try {
            obj.put("account", account);
            obj.put("password", password);
            obj.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BodyEncoder.encode(obj.toString().getBytes());
    }

}
