/*
 * Creates a plan for a project through an authenticated POST whose body can carry a nested batch
 * array. The constructor stores the plan values and builds the access token from the cached user
 * id, the cached token and the request path, so a login token must already be cached. send puts
 * the encoded JSON in the body, appends the token as the access-token query parameter, and hands
 * the params, this callback and the handler to RequestSender. The reply comes back through
 * onResponse, which passes it to the inherited handleResponse together with the context recorded
 * by send.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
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

public class CreatePlanRequest extends ApiRequest<RspOperateData> implements ResponseCallback {
    private String url = "project/create-plan/";

    private String projectId;

    private String planTitle;

    private String amount;

    private String planStyle;

    private String planDesc;

    private String fileId;

    private String fileUrl;

    /**
     * The caller's array is placed into the body under the batch key exactly as it was built;
     * nothing here checks or copies its contents.
     */
    private JSONArray batch;

    private Handler handler;

    private int requestCode;

    private Context context;

    private String accessToken;

    public CreatePlanRequest(String projectId, String planTitle, String amount, String planStyle, String planDesc, String fileId, String fileUrl, JSONArray batch, Handler handler, int requestCode) {
        super(RspOperateData.class);
        this.projectId = projectId;
        this.planTitle = planTitle;
        this.amount = amount;
        this.planStyle = planStyle;
        this.planDesc = planDesc;
        this.fileId = fileId;
        this.fileUrl = fileUrl;
        this.batch = batch;
        this.handler = handler;
        this.requestCode = requestCode;
        // The token depends on the path in url, so this line must stay after the field initialiser
        // has run; it does, because field initialisers run before the constructor body.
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
        // Only the token goes into the query string; all the plan data goes in the encoded body
        // set above.
        params.addQueryStringParameter("access-token",accessToken);
        RequestSender sender = new RequestSender(context, HttpRequest.HttpMethod.POST, url, params, this, handler);
        sender.send();
    }

    @Override
    protected String buildBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // For example, projectId "3" with a two-item batch gives
            // {"projId":"3",...,"batch":[{...},{...}]} before encoding; a null batch or any null
            // string removes that key instead.
            jsonObject.put("projId",projectId);
            jsonObject.put("planTitle",planTitle);
            jsonObject.put("amount",amount);
            jsonObject.put("planStyle",planStyle);
            jsonObject.put("planDesc",planDesc);
            jsonObject.put("fileId",fileId);
            jsonObject.put("fileUrl",fileUrl);
            jsonObject.put("batch",batch);
            // Logs the plain JSON text before BodyEncoder turns it into the body string.
            LogUtils.d(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return BodyEncoder.encode(jsonObject.toString().getBytes());
    }
}
