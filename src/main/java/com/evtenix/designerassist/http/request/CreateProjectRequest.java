/*
 * Creates a new project through an authenticated POST; unlike the other project calls, it sends no
 * project id. The constructor stores the project values and builds the access token from the
 * cached user id, the cached token and this path, so a token must already be in MyApp.cache. send
 * fills the body with the encoded JSON, adds the token as the access-token query parameter, and
 * passes everything with this callback and the handler to RequestSender. onResponse hands the
 * reply, the saved context, the request code and the handler to the inherited handleResponse.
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe：创建项目
 */
public class CreateProjectRequest extends ApiRequest<RspOperateData> implements ResponseCallback {
    private String url = "project/create-project/";

    private String title;

    private String amount;

    private String startTime;

    private String fileId;

    private String fileUrl;

    private String desc;

    private String progress;

    private Handler handler;

    private int requestCode;

    private Context context;

    private String accessToken;

    public CreateProjectRequest(String title,String amount,String startTime,String fileId,String fileUrl,String desc,String progress,Handler handler,int requestCode) {
        super(RspOperateData.class);
        this.title = title;
        this.amount = amount;
        this.startTime = startTime;
        this.fileId = fileId;
        this.fileUrl = fileUrl;
        this.desc = desc;
        this.progress = progress;
        this.handler = handler;
        this.requestCode = requestCode;
        // Runs at construction time, so creating this request without a cached token fails here,
        // before anything is sent.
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
        // The token is the only query parameter; all the project data travels in the body.
        params.addQueryStringParameter("access-token",accessToken);
        RequestSender sender = new RequestSender(context, HttpRequest.HttpMethod.POST, url, params, this, handler);
        sender.send();
    }

    @Override
    protected String buildBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // title, amount, startTime, fileId and fileUrl fall back to an empty string, so their
            // keys are always present. desc and progress are put as given, and org.json drops a
            // key whose value is null. For example, with title and desc both null, the body holds
            // "title":"" but no desc key.
            jsonObject.put("title",title==null?"":title);
            jsonObject.put("amount",amount==null?"":amount);
            jsonObject.put("startTime",startTime==null?"":startTime);
            jsonObject.put("fileId",fileId==null?"":fileId);
            jsonObject.put("fileUrl",fileUrl==null?"":fileUrl);
            jsonObject.put("desc",desc);
            jsonObject.put("progress",progress);
            // Logs the JSON before encoding, so the values shown here are the ones BodyEncoder
            // receives.
            LogUtils.d(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // getBytes uses the platform default charset when turning the JSON text into bytes for
        // BodyEncoder.
        return BodyEncoder.encode(jsonObject.toString().getBytes());
    }
}
