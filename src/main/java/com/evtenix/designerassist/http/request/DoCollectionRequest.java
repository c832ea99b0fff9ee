/*
 * Marks an item as collected through an authenticated GET whose parameters ride in the URL instead
 * of a body. The constructor stores parentId, type, the handler and the request code, and builds
 * the access token from the cached credentials and the bare path. send appends "?" and the encoded
 * JSON to url, adds the token as the access-token query parameter, and hands the request to
 * RequestSender. onResponse forwards the reply, parsed through RspCollectData, to the inherited
 * handleResponse with the context stored by send.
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
import com.evtenix.designerassist.http.rspdata.RspCollectData;
import com.evtenix.designerassist.util.AccessTokenBuilder;
import com.evtenix.designerassist.util.BodyEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe：收藏
 */
public class DoCollectionRequest extends ApiRequest<RspCollectData> implements ResponseCallback {

    private String url = "plan/do-collection/";

    private String parentId;

    private String type;

    private Handler handler;

    private int requestCode;

    private Context context;

    private String accessToken;

    public DoCollectionRequest(String parentId, String type, Handler handler, int requestCode) {
        super(RspCollectData.class);
        this.parentId = parentId;
        this.type = type;
        this.handler = handler;
        this.requestCode = requestCode;
        // The token is computed here from the path without any query, because url only gains the
        // "?" suffix later, in send.
        accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(),MyApp.cache.token.getToken(),url);
    }

    @Override
    public void onResponse(String result) {
        super.handleResponse(context, result, requestCode, handler);
    }

    public void send(Context context) {
        this.context = context;
        // With parentId "8" and type "1", the JSON {"parentId":"8","type":"1"} is encoded, and the
        // result follows "plan/do-collection/?"; after this line the field holds the full string.
        url += "?" + buildBody();

        RequestParams params = new RequestParams();
        // RequestParams adds access-token as a further query parameter next to the encoded string
        // already placed in url.
        params.addQueryStringParameter("access-token",accessToken);
        RequestSender sender = new RequestSender(context, HttpRequest.HttpMethod.GET, url, params, this, handler);
        sender.send();
    }

    @Override
    protected String buildBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("parentId",parentId);
            jsonObject.put("type",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BodyEncoder.encode(jsonObject.toString().getBytes());
    }
}
