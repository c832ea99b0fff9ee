/*
 * Updates a project through project/update-project/. It posts id, title, amount, start and end
 * time, file id and url, description and progress as an encoded JSON body, with the access-token
 * query parameter built in the constructor from the cached user id, token and path. Seven of the
 * fields are replaced by empty strings when null, so their keys are always present, while desc and
 * progress can drop out. execute saves the context and sends via RequestSender. onResponse hands
 * the reply to ApiRequest.handleResponse with that context, request code and handler.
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新项目内容
 */
public class UpdateProjectRequest extends ApiRequest<RspOperateData> implements ResponseCallback{

    private Handler handler;
    private Context context;
    private int requestCode;

    private String path = "project/update-project/";
    private String id;
    private String title;
    private String amount;
    private String startTime;
    private String endTime;
    private String fileId;
    private String fileUrl;
    private String description;
    private String progress;
    private String accessToken;

    /**
     * projName is stored in the title field and sent under the key title.
     */
    public UpdateProjectRequest(String id, String projName, String amount, String startTime, String endTime
            , String fileId, String fileUrl, String description, String progress, Handler handler, int requestCode){
        super(RspOperateData.class);
        this.id = id;
        this.title = projName;
        this.amount = amount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.fileId = fileId;
        this.fileUrl = fileUrl;
        this.description = description;
        this.progress = progress;
        this.handler = handler;
        this.requestCode = requestCode;
        // Runs after the field initializers, so path is already set; it needs a non-null
        // MyApp.cache.token.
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
            // Null becomes "" for these seven keys; for example, a null endTime still goes out as
            // "endTime":"".
            obj.put("id", this.id == null ? "" : this.id);
            obj.put("title", this.title == null ? "" : this.title);
            obj.put("amount", this.amount == null ? "" : this.amount);
            obj.put("startTime", this.startTime == null ? "" : this.startTime);
            obj.put("endTime", this.endTime == null ? "" : this.endTime);
            obj.put("fileId", this.fileId == null ? "" : this.fileId);
            obj.put("fileUrl", this.fileUrl == null ? "" : this.fileUrl);
            // description is sent under the key desc, and neither it nor progress has an
            // empty-string fallback, so a null value removes the key from the object.
            obj.put("desc", this.description);
            obj.put("progress", this.progress);
            // Logs the unencoded JSON text before it goes through BodyEncoder.
            LogUtils.d(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BodyEncoder.encode(obj.toString().getBytes());
    }

}
