/*
 * Deletes a whole project by id through an authenticated POST. The constructor stores the id,
 * handler and request code, and builds the access token from the cached user id, the cached token
 * and the path below. send fills the body with the encoded JSON, adds the token as the
 * access-token query parameter, and passes the request, this callback and the handler to
 * RequestSender. onResponse sends the reply on to the inherited handleResponse using the context
 * saved in send.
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
 * Describe：删除项目
 */
public class DeleteProjectRequest extends ApiRequest<RspOperateData> implements ResponseCallback {
    /**
     * Both AccessTokenBuilder and RequestSender get this exact string, so the token matches the
     * path being called.
     */
    private String url = "project/delete-project/";

    private String id;

    private Handler handler;

    private int requestCode;

    private Context context;

    private String accessToken;

    public DeleteProjectRequest(String id,Handler handler,int requestCode) {
        super(RspOperateData.class);
        this.id = id;
        this.handler = handler;
        this.requestCode = requestCode;
        // Requires MyApp.cache.token to be populated at construction time; it is not read again
        // later.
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

        // The token is the only query parameter; the project id rides in the body.
        params.addQueryStringParameter("access-token",accessToken);
        RequestSender sender = new RequestSender(context, HttpRequest.HttpMethod.POST, url, params, this, handler);
        sender.send();
    }

    @Override
    protected String buildBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // For project id "21", the text encoded is {"id":"21"}; a null id removes the key and
            // leaves {}.
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BodyEncoder.encode(jsonObject.toString().getBytes());
    }
}
