/*
 * Saves changes to a note by posting its id, title, content, reminder time, club and the
 * isImportant and isDone flags to project/update-note/. The flags are strings and go into the
 * encoded JSON body as they are. The request carries the access-token query parameter built in the
 * constructor. execute stores the context and sends via RequestSender. The reply comes back to
 * onResponse, which hands it to ApiRequest.handleResponse with the stored context, request code
 * and handler.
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

/**
 * 更新笔记内容
 */
public class UpdateNoteRequest extends ApiRequest<RspOperateData> implements ResponseCallback{

    private Handler handler;
    private Context context;
    private int requestCode;

    private String path = "project/update-note/";
    private String id;
    private String title;
    private String reminderTime;
    private String content;
    private String club;
    /**
     * Held as strings, so the body carries these flags as JSON strings rather than booleans.
     */
    private String isImportant;
    private String isDone;
    private String accessToken;

    public UpdateNoteRequest(String id, String title, String reminderTime, String content, String club
            , String isImportant, String isDone, Handler handler, int requestCode){
        super(RspOperateData.class);
        this.id = id;
        this.title = title;
        this.reminderTime = reminderTime;
        this.content = content;
        this.club = club;
        this.isImportant = isImportant;
        this.isDone = isDone;
        this.handler = handler;
        this.requestCode = requestCode;
        // Derived from the path set by the field initializer, which has already run by this point;
        // a missing cached token makes this line throw.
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
        // Keys are inserted in a different order from the constructor arguments, which has no
        // effect because JSON object members are unordered; null values are left out of the
        // object.
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", this.id);
            obj.put("title", this.title);
            obj.put("content", this.content);
            obj.put("reminderTime", this.reminderTime);
            obj.put("club", this.club);
            obj.put("isImportant", this.isImportant);
            obj.put("isDone", this.isDone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BodyEncoder.encode(obj.toString().getBytes());
    }

}
