/*
 * Updates an existing contact by posting its id and six contact fields to project/update-contact/.
 * The body is a JSON object passed through BodyEncoder. The access-token query parameter is
 * derived in the constructor from the cached user id, token and this path. execute saves the
 * context and sends through RequestSender with this object as callback along with the handler.
 * onResponse passes the reply, context, request code and handler to ApiRequest.handleResponse.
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
 * 更新联系人
 */
public class UpdateContactRequest extends ApiRequest<RspOperateData> implements ResponseCallback{

    private Handler handler;
    private Context context;
    private int requestCode;

    private String path = "project/update-contact/";
    /**
     * Identifies the contact itself, whereas CreateContactRequest sends a project id under projId.
     */
    private String id;
    private String contactName;
    private String contactPhone;
    private String contactEmail;
    private String contactCompany;
    private String contactType;
    private String contactRemark;
    private String accessToken;

    public UpdateContactRequest(String id, String contactName, String contactPhone, String contactEmail
            , String contactCompany, String contactType, String contactRemark, Handler handler, int requestCode){
        super(RspOperateData.class);
        this.id = id;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.contactEmail = contactEmail;
        this.contactCompany = contactCompany;
        this.contactType = contactType;
        this.contactRemark = contactRemark;
        this.handler = handler;
        this.requestCode = requestCode;
        // MyApp.cache.token must be non-null when the object is constructed; the resulting string
        // stays fixed for the life of this object.
        accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id()
                , MyApp.cache.token.getToken(), path);
    }

    public void execute(Context context){
        this.context = context;
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(buildBody()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Goes in the query string on top of the body, so the token is not part of what
        // BodyEncoder encodes.
        params.addQueryStringParameter("access-token", accessToken);
        new RequestSender(context, HttpMethod.POST, path, params, this, handler).send();
    }

    @Override
    public void onResponse(String responseString){
        super.handleResponse(context, responseString, requestCode, handler);
    }

    @Override
    protected String buildBody() {
        // Arguments are sent as given, with no null-to-empty mapping: passing null omits a key,
        // because org.json removes null mappings, while passing "" sends the key with an empty
        // value.
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("contactName", contactName);
            obj.put("contactPhone", contactPhone);
            obj.put("contactEmail", contactEmail);
            obj.put("contactCompany", contactCompany);
            obj.put("contactType", contactType);
            obj.put("contactRemark", contactRemark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BodyEncoder.encode(obj.toString().getBytes());
    }

}
