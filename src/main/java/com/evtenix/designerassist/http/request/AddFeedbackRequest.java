/*
 * Sends a feedback entry to the server as a POST that carries no access token. The constructor
 * only stores the five text values together with the handler and request code. send saves the
 * context, has buildBody turn the values into JSON text passed through BodyEncoder, sets that
 * string as the request body and hands this object to HttpHelper as the callback. onResponse
 * forwards the reply to the inherited handleResponse using the context saved by send, so send must
 * run before any response is handled.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.HttpHelper;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspOperateData;
import com.evtenix.designerassist.util.BodyEncoder;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe：添加反馈
 */
public class AddFeedbackRequest extends ApiRequest<RspOperateData> implements ResponseCallback {

    private String url = "feedback/add/";

    private String userName;

    private String content;

    private String contactWay;

    private String model;

    private String release;

    private Handler handler;

    private int requestCode;

    /**
     * Null until send assigns it; onResponse reads it when handing the reply to handleResponse.
     */
    private Context context;

    public AddFeedbackRequest(String userName,String contactWay,String content,String model,String release,Handler handler,int requestCode) {
        super(RspOperateData.class);
        this.userName = userName;
        this.content = content;
        this.contactWay = contactWay;
        this.model = model;
        this.release = release;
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
            // StringEntity declares UnsupportedEncodingException; when it is thrown, the trace is
            // printed and the request is still sent, with no body entity set.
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
            // org.json removes a key whose value is null, so a null argument is left out of the
            // body rather than sent as a JSON null.
            jsonObject.put("userName",userName);
            jsonObject.put("content",content);
            jsonObject.put("contactWay",contactWay);
            jsonObject.put("model",model);
            jsonObject.put("release",release);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // getBytes uses the platform default charset, and BodyEncoder receives the bytes of the
        // JSON text, not the JSONObject itself.
        return BodyEncoder.encode(jsonObject.toString().getBytes());
    }
}
