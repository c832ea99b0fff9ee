/*
 * Posts a comment to the plan/add-comment/ path. The JSON body {parentId, content} is encoded by
 * BodyEncoder and sent as the POST entity, with the access token as a query parameter. The reply
 * comes back through onResponse, which hands it to ApiRequest.handleResponse together with the
 * Context saved by execute. The caller then receives it as message what on its Handler.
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
import com.evtenix.designerassist.http.rspdata.RspOperateData;
import com.evtenix.designerassist.util.AccessTokenBuilder;
import com.evtenix.designerassist.util.BodyEncoder;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCommentRequest extends ApiRequest<RspOperateData> implements ResponseCallback {

    private String path = "plan/add-comment/";

    private String parentId;
    private String content;

    private Handler handler;
    private int what;

    private Context context;

    private String accessToken;

    // 构造函数
    public AddCommentRequest(String parentId, String content,
                             Handler handler, int what) {
        super(RspOperateData.class);
        this.parentId = parentId;
        this.content = content;
        this.handler = handler;
        this.what = what;
        // The token is built from the cached user id, the token and this path, so
        // MyApp.cache.token must be set before construction.
        accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(),
                MyApp.cache.token.getToken(), path);
    }

    public void execute(Context context) {
        // Saved for onResponse, which runs later when the reply arrives and needs a Context for
        // the logout path.
        this.context = context;
        RequestParams params = new RequestParams();
        try {
            // If encoding fails, the trace is printed and the request goes out with no body
            // entity.
            params.setBodyEntity(new StringEntity(buildBody()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.addQueryStringParameter("access-token", accessToken);

        RequestSender requestSender = new RequestSender(context,
                HttpMethod.POST, path, params, this, handler);
        requestSender.send();
    }

    @Override
    public void onResponse(String responseStr) {
        super.handleResponse(context, responseStr, what, handler);
    }

    @Override
    protected String buildBody() {
        JSONObject json = new JSONObject();
        try {
            // org.json removes a key whose value is null, so a null parentId or content leaves
            // that key out of the body.
            json.put("parentId", parentId);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BodyEncoder.encode(json.toString().getBytes());
    }
}
