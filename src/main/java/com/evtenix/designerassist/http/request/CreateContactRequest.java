/*
 * Posts a new contact for a project to project/create-contact/. The seven contact fields go out as
 * an encoded JSON body, and a per-path access token goes in the access-token query parameter. The
 * token is built once in the constructor from the cached user id and token, so construction needs
 * MyApp.cache.token to be present. execute saves the context and sends through RequestSender with
 * this object as callback. onResponse later hands the reply, with the saved context, request code
 * and handler, to ApiRequest.handleResponse.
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
 * 新增联系人
 */
public class CreateContactRequest extends ApiRequest<RspOperateData> implements ResponseCallback{

    private Handler handler;
    private Context context;
    private int requestCode;

    /**
     * Field initializers run before the constructor body, so path already holds this value when
     * the access token is derived from it.
     */
    private String path = "project/create-contact/";
    private String projId;
    private String contactName;
    private String contactPhone;
    private String contactEmail;
    private String contactCompany;
    private String contactType;
    private String contactRemark;
    private String accessToken;

    public CreateContactRequest(String projId, String contactName, String contactPhone, String contactEmail
            , String contactCompany, String contactType, String contactRemark, Handler handler, int requestCode){
        super(RspOperateData.class);
        this.projId = projId;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.contactEmail = contactEmail;
        this.contactCompany = contactCompany;
        this.contactType = contactType;
        this.contactRemark = contactRemark;
        this.handler = handler;
        this.requestCode = requestCode;
        // Computed once here, so a token cached later is not seen by this instance; a null
        // MyApp.cache.token makes this line throw NullPointerException.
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
        // The token travels in the query string, not inside the encoded body.
        params.addQueryStringParameter("access-token", accessToken);
        new RequestSender(ctx, HttpMethod.POST, path, params, this, handler).send();
    }

    @Override
    public void onResponse(String responseString){
        super.handleResponse(context, responseString, requestCode, handler);
    }

    @Override
    protected String buildBody() {
        // Any null argument drops its key, since org.json removes mappings put with a null value;
        // for example, a null contactRemark leaves six keys.
        JSONObject obj = new JSONObject();
        try {
            obj.put("projId", this.projId);
            obj.put("contactName", this.contactName);
            obj.put("contactPhone", this.contactPhone);
            obj.put("contactEmail", this.contactEmail);
            obj.put("contactCompany", this.contactCompany);
            obj.put("contactType", this.contactType);
            obj.put("contactRemark", this.contactRemark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BodyEncoder.encode(obj.toString().getBytes());
    }

}
