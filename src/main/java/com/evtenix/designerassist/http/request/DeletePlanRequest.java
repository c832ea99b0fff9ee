/*
 * Deletes one project plan by id through an authenticated POST. The constructor records the id,
 * handler and request code, and immediately derives the access token from the cached user id, the
 * cached token and this path. send sets the encoded JSON as the body, adds the token as the
 * access-token query parameter, and gives the params, this callback and the handler to
 * RequestSender. onResponse hands the reply to the inherited handleResponse with the context that
 * send stored.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.RequestSender;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspOperateData;
import com.evtenix.designerassist.util.AccessTokenBuilder;
import com.evtenix.designerassist.util.BodyEncoder;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe：删除项目方案
 */
public class DeletePlanRequest extends ApiRequest<RspOperateData> implements ResponseCallback {
    /**
     * The path is used both in the token calculation and as the request target.
     */
    private String url = "project/delete-plan/";

    private String id;

    private Handler handler;

    private int requestCode;

    private Context context;

    private String accessToken;

    public DeletePlanRequest(String id,Handler handler,int requestCode) {
        super(RspOperateData.class);
        this.id = id;
        this.handler = handler;
        this.requestCode = requestCode;
        // Computed once, here, so a cached token must already exist when the object is created.
        accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(),MyApp.cache.token.getToken(),url);
    }

    @Override
    public void onResponse(String result) {
        super.handleResponse(context, result, requestCode, handler);
    }

    public void send(Context context) {
        this.context = context;
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(buildBody()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The token goes in the query string; the plan id stays in the encoded body.
        params.addQueryStringParameter("access-token",accessToken);
        RequestSender sender = new RequestSender(context, HttpRequest.HttpMethod.POST, url, params, this, handler);
        sender.send();
    }

    @Override
    protected String buildBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // For plan id "9", the text encoded is {"id":"9"}; when id is null, the key is dropped
            // and {} is encoded.
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BodyEncoder.encode(jsonObject.toString().getBytes());
    }
}
