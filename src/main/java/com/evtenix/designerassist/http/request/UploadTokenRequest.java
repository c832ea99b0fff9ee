/*
 * Requests an upload token for a resource type. resType goes into JSON, which is encoded with
 * BodyEncoder and appended to the path as the query string of a GET. RequestSender sends it with
 * the access token as a query parameter. onResponse passes the reply to ApiRequest.handleResponse
 * together with the saved mContext, mWhat and mHandler.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.RequestSender;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspUploadTokenData;
import com.evtenix.designerassist.util.AccessTokenBuilder;
import com.evtenix.designerassist.util.BodyEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 获取图片上传TOKEN请求<br>
 */
public class UploadTokenRequest extends
        ApiRequest<RspUploadTokenData> implements ResponseCallback {
    private String path = "upload/token/";

    private String resType;

    private Context mContext;
    private android.os.Handler mHandler;
    private int mWhat;

    private String accessToken;

    public UploadTokenRequest(String resType, Handler handler,
                              int what) {
        super(RspUploadTokenData.class);
        this.resType = resType;
        this.mHandler = handler;
        this.mWhat = what;
        // Computed from the path before the query is added, and MyApp.cache.token must be set.
        accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(),
                MyApp.cache.token.getToken(), path);
    }

    public void execute(Context context) {
        // Kept for onResponse, which needs a Context for the logout path of handleResponse.
        mContext = context;
        // Appends to the field, so a repeated execute would add a second query string.
        path = path + "?" + buildBody();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("access-token", accessToken);

        RequestSender requestSender = new RequestSender(context,
                HttpMethod.GET, path, params,
                this, mHandler);
        requestSender.send();
    }

    @Override
    public void onResponse(String responseStr) {
        super.handleResponse(mContext, responseStr, mWhat, mHandler);
    }

    @Override
    protected String buildBody() {

        JSONObject json = new JSONObject();
        try {
            json.put("resType", resType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BodyEncoder.encode(json.toString().getBytes());
    }

}
