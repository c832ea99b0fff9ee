/*
 * Deletes one project document by id through an authenticated POST. The constructor keeps the id,
 * handler and request code, and computes the access token from the cached user id, the cached
 * token and this path. send sets the encoded JSON as the body, adds the token as the access-token
 * query parameter, and passes the request to RequestSender with this object as the callback.
 * onResponse forwards the result to the inherited handleResponse using the context captured by
 * send.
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
 * Describe：删除项目单据
 */
public class DeleteItemRequest extends ApiRequest<RspOperateData> implements ResponseCallback {
    /**
     * Used both to build the access token and as the target path, so both stay in step.
     */
    private String url = "project/delete-item/";

    private String id;

    private Handler handler;

    private int requestCode;

    private Context context;

    private String accessToken;

    /**
     * The parameter is named handle but fills the handler field, which is used later by
     * RequestSender and handleResponse.
     */
    public DeleteItemRequest(String id, Handler handle, int requestCode) {
        super(RspOperateData.class);
        this.id = id;
        this.handler = handle;
        this.requestCode = requestCode;
        // The token is fixed at construction and requires a cached login token at that moment.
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

        // Only the token goes in the query string; the id stays in the encoded body.
        params.addQueryStringParameter("access-token",accessToken);
        RequestSender sender = new RequestSender(context, HttpRequest.HttpMethod.POST, url, params, this, handler);
        sender.send();
    }

    @Override
    protected String buildBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // id "42" yields {"id":"42"} before encoding; org.json drops the key when id is null,
            // leaving {}.
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BodyEncoder.encode(jsonObject.toString().getBytes());
    }
}
