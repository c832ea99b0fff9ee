/*
 * Sends a POST to plan/add-share/ whose body is a JSON object holding only the plan id, passed
 * through BodyEncoder. The caller builds the request with a handler and request code, then calls
 * execute. execute remembers the context, builds the body and hands this object to HttpHelper.send
 * as the callback. The reply returns through onResponse, which forwards it to
 * ApiRequest.handleResponse with the saved context, code and handler. No access token is attached.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.HttpHelper;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspOperateData;
import com.evtenix.designerassist.util.BodyEncoder;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddShareRequest extends ApiRequest<RspOperateData> implements ResponseCallback{

    private Handler handler;
    private Context context;
    private int requestCode;

    private String path = "plan/add-share/";
    private String planId;

    public AddShareRequest(String planId, Handler handler, int requestCode){
        super(RspOperateData.class);
        this.planId = planId;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    public void execute(Context ctx){
        this.context = ctx;
        RequestParams params = new RequestParams();
        try {
            // If wrapping the body throws, the trace is only printed and the request is still sent
            // with no body entity set.
            params.setBodyEntity(new StringEntity(buildBody()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpHelper.send(ctx, HttpMethod.POST, path, params, this);
    }

    @Override
    public void onResponse(String responseString){
        super.handleResponse(context, responseString, requestCode, handler);
    }

    @Override
    protected String buildBody() {
        JSONObject obj = new JSONObject();
        try {
            // A null planId leaves the body as an empty object, because org.json removes a mapping
            // when its value is null.
            obj.put("planId", this.planId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BodyEncoder.encode(obj.toString().getBytes());
    }

}
