/*
 * Asks the server to delete one project contact by id through an authenticated POST. The
 * constructor stores the id, handler and request code, and derives the access token from the
 * cached user id, the cached token and this request's path. send puts the encoded JSON body in
 * place, adds the token as the access-token query parameter, and gives the params, this callback
 * and the handler to RequestSender. onResponse routes the reply to the inherited handleResponse
 * with the context that send stored.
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
 * Describe：删除项目联系人
 */
public class DeleteContactRequest extends ApiRequest<RspOperateData> implements ResponseCallback {
    /**
     * The same string feeds both AccessTokenBuilder and RequestSender, so the token is computed
     * for exactly the path that is requested.
     */
    private String url = "project/delete-contact";

    private String id;

    private Handler handler;

    private int requestCode;

    private Context context;

    private String accessToken;

    public DeleteContactRequest(String id,Handler handler,int requestCode) {
        super(RspOperateData.class);
        this.id = id;
        this.handler = handler;
        this.requestCode = requestCode;
        // Reads MyApp.cache.token during construction, so a token must already be cached when this
        // object is created.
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
        // The id goes in the body and the token in the query string.
        params.addQueryStringParameter("access-token",accessToken);
        RequestSender sender = new RequestSender(context, HttpRequest.HttpMethod.POST, url, params, this, handler);
        sender.send();
    }

    @Override
    protected String buildBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is a single key; id "15" gives {"id":"15"} before encoding, and a null id
            // leaves an empty object {}.
            jsonObject.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BodyEncoder.encode(jsonObject.toString().getBytes());
    }
}
