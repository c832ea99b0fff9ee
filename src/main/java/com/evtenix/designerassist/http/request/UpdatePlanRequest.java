/*
 * Updates a plan through project/update-plan/. It posts id, amount, title, description, file id,
 * file url and a batch array as an encoded JSON body, with the access-token query parameter.
 * Unlike the other fields, batch is a JSONArray, so it is nested as an array inside the object
 * rather than sent as a string. execute saves the context and sends with RequestSender. onResponse
 * forwards the reply to ApiRequest.handleResponse with the saved context, request code and
 * handler.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.RequestSender;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspOperateData;
import com.evtenix.designerassist.util.AccessTokenBuilder;
import com.evtenix.designerassist.util.BodyEncoder;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新计划
 */
public class UpdatePlanRequest extends ApiRequest<RspOperateData> implements ResponseCallback{

    private Handler handler;
    private Context context;
    private int requestCode;

    private String path = "project/update-plan/";
    private String id;
    private String amount;
    private String planTitle;
    private String planDesc;
    private String fileId;
    private String fileUrl;
    /**
     * Kept by reference, and the body is built only when execute runs, so changes the caller makes
     * to this array before then appear in what is sent.
     */
    private JSONArray batch;
    private String accessToken;

    public UpdatePlanRequest(String id, String amount, String planTitle, String planDesc, String fileId
            , String fileUrl, JSONArray batch, Handler handler, int requestCode){
        super(RspOperateData.class);
        this.id = id;
        this.amount = amount;
        this.planTitle = planTitle;
        this.planDesc = planDesc;
        this.fileId = fileId;
        this.fileUrl = fileUrl;
        this.batch = batch;
        this.handler = handler;
        this.requestCode = requestCode;
        // Field initializers have already set path, so the token is derived from
        // project/update-plan/; a null cached token throws here.
        accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id()
                , MyApp.cache.token.getToken(), path);
    }

    public void execute(Context ctx){
        this.context = ctx;
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(buildBody()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("access-token", accessToken);
        new RequestSender(ctx, HttpMethod.POST, path, params, this, handler).send();
    }

    @Override
    public void onResponse(String responseString){
        super.handleResponse(context, responseString, requestCode, handler);
    }

    @Override
    protected String buildBody() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", this.id);
            obj.put("amount", this.amount);
            obj.put("planTitle", this.planTitle);
            obj.put("planDesc", this.planDesc);
            obj.put("fileId", this.fileId);
            obj.put("fileUrl", this.fileUrl);
            obj.put("batch", this.batch);
            // Logs the JSON text before BodyEncoder runs, so the log shows the unencoded content
            // of the body.
            LogUtils.d(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getBytes uses the platform's default charset to turn the JSON text into the bytes that
        // get encoded.
        return BodyEncoder.encode(obj.toString().getBytes());
    }

}
