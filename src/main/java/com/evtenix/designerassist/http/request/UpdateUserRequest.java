/*
 * Updates the profile of the user identified by the cached token. It posts twelve fields to
 * user/update-user/ as a JSON object passed through BodyEncoder, with the access-token query
 * parameter. The token is built in the constructor from the cached user id, the token and this
 * path, so MyApp.cache.token must exist at construction. execute stores the context and sends
 * through RequestSender with this object as callback. onResponse forwards the reply, context,
 * request code and handler to ApiRequest.handleResponse.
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
 * 更新用户信息
 */
public class UpdateUserRequest extends ApiRequest<RspOperateData> implements ResponseCallback {

    private Handler handler;
    private Context context;
    private int requestCode;

    /**
     * Lives under user/ rather than project/, and because the token is derived from the path, it
     * differs from the tokens of the project requests.
     */
    private String path = "user/update-user/";
    private String userAddress;
    private String realName;
    private String userNickname;
    private String userEmail;
    private String userPhone;
    private String userSex;
    private String userCompany;
    private String userBirthday;
    private String designerPrice;
    private String selfDesc;
    private String fileId;
    private String fileUrl;
    private String accessToken;

    public UpdateUserRequest(String userAddress, String realName, String userNickname
            , String userEmail, String userPhone, String userSex, String userCompany
            , String userBirthday, String designerPrice, String selfDesc, String fileId
            , String fileUrl, Handler handler, int requestCode) {
        super(RspOperateData.class);
        this.userAddress = userAddress;
        this.realName = realName;
        this.userNickname = userNickname;
        this.userEmail = userEmail;
        this.userPhone = userPhone;
        this.userSex = userSex;
        this.userCompany = userCompany;
        this.userBirthday = userBirthday;
        this.designerPrice = designerPrice;
        this.selfDesc = selfDesc;
        this.fileId = fileId;
        this.fileUrl = fileUrl;
        this.handler = handler;
        this.requestCode = requestCode;
        // Computed once, so a token cached after construction is not used by this instance.
        accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id()
                , MyApp.cache.token.getToken(), path);
    }

    public void execute(Context ctx) {
        this.context = ctx;
        RequestParams params = new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(buildBody()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The token goes in the query string; the profile data goes only in the encoded body.
        params.addQueryStringParameter("access-token", accessToken);
        new RequestSender(ctx, HttpMethod.POST, path, params, this, handler).send();
    }

    @Override
    public void onResponse(String responseString) {
        super.handleResponse(context, responseString, requestCode, handler);
    }

    @Override
    protected String buildBody() {
        JSONObject obj = new JSONObject();
        try {
            // Ten profile fields map null to "", so each of those keys is always sent; for
            // example, a null userCompany still yields "userCompany":"".
            obj.put("userAddress", this.userAddress == null ? "" : this.userAddress);
            obj.put("realName", this.realName == null ? "" : this.realName);
            obj.put("userNickname", this.userNickname == null ? "" : this.userNickname);
            obj.put("userEmail", this.userEmail == null ? "" : this.userEmail);
            obj.put("userPhone", this.userPhone == null ? "" : this.userPhone);
            obj.put("userSex", this.userSex == null ? "" : this.userSex);
            obj.put("userCompany", this.userCompany == null ? "" : this.userCompany);
            obj.put("userBirthday", this.userBirthday == null ? "" : this.userBirthday);
            obj.put("designerPrice", this.designerPrice == null ? "" : this.designerPrice);
            obj.put("selfDesc", this.selfDesc == null ? "" : this.selfDesc);
            // fileId and fileUrl have no fallback, so when both are null org.json drops them and
            // the body has ten keys instead of twelve.
            obj.put("fileId", this.fileId);
            obj.put("fileUrl", this.fileUrl);
            // Logs the full unencoded JSON, including every profile field, before it is encoded.
            LogUtils.d(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BodyEncoder.encode(obj.toString().getBytes());
    }

}
