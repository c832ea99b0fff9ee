/*
 * Calls token/logout/ with a POST that carries no body, only the access-token query parameter
 * built in the constructor from the cached user id, token and path. execute just delegates to the
 * private send, which saves the context and dispatches through RequestSender. The reply goes
 * through onResponse to ApiRequest.handleResponse.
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
import com.evtenix.designerassist.http.rspdata.RspLoginData;
import com.evtenix.designerassist.util.AccessTokenBuilder;

//退出登录的接口
public class LogoutRequest extends ApiRequest<RspLoginData> implements ResponseCallback{

    private Handler handler;
    private Context context;
    private int requestCode;

    private String path = "token/logout/";
    private String accessToken ;

    public LogoutRequest(Handler handler, int requestCode){
        super(RspLoginData.class);
        this.handler = handler;
        this.requestCode = requestCode;
        // Built at construction, so MyApp.cache.token must be present when the object is created,
        // even if execute runs later.
        accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(), MyApp.cache.token.getToken(), path);
    }

    private void send(Context context) {
        this.context = context;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("access-token", accessToken);
        new RequestSender(context, HttpMethod.POST, path, params, this, handler).send();
    }

    public void execute(Context context){
        send(context);
    }

    @Override
    public void onResponse(String responseString) {
        super.handleResponse(context, responseString, requestCode, handler);
    }

}
