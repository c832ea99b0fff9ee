/*
 * Creates a note under a project through an authenticated POST. The constructor stores the note
 * values and builds an access token right away from the cached user id, the cached token and this
 * request's path, so MyApp.cache must already hold a token when the object is created. send sets
 * the encoded JSON as the body, adds the token as the access-token query parameter, and passes the
 * params, this callback and the handler to RequestSender. onResponse then forwards the reply to
 * the inherited handleResponse along with the context saved by send.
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

public class CreateNoteRequest extends ApiRequest<RspOperateData> implements ResponseCallback {

    private String url = "project/create-note/";

    private String projectId;

    private String title;

    private String content;

    private String reminderTime;

    private String club;

    private String important;

    private Handler handler;

    private int requestCode;

    private Context context;

    /**
     * Built once, in the constructor, so a token that changes in the cache afterwards is not
     * picked up by this instance.
     */
    private String accessToken;

    public CreateNoteRequest(String projectId, String title, String reminderTime, String content, String club, String important, Handler handle, int requestCode) {
        super(RspOperateData.class);
        this.projectId = projectId;
        this.title = title;
        this.reminderTime = reminderTime;
        this.content = content;
        this.club = club;
        this.important = important;
        // The constructor parameter is named handle, but it is stored in handler, which is used
        // both by RequestSender and by handleResponse.
        this.handler = handle;
        this.requestCode = requestCode;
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

        // The token travels in the query string, while the note data stays in the encoded body.
        params.addQueryStringParameter("access-token",accessToken);
        RequestSender sender = new RequestSender(context, HttpRequest.HttpMethod.POST, url, params, this, handler);
        sender.send();
    }

    @Override
    protected String buildBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Two server keys differ from the field names: projectId is sent as projId and
            // important as isImportant.
            jsonObject.put("projId",projectId);
            jsonObject.put("title",title);
            jsonObject.put("content",content);
            jsonObject.put("reminderTime",reminderTime);
            jsonObject.put("club",club);
            jsonObject.put("isImportant",important);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON text is passed through BodyEncoder, so the body is the encoder's output
        // rather than readable JSON.
        return BodyEncoder.encode(jsonObject.toString().getBytes());
    }
}
