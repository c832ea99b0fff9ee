/*
 * Fetches from the user-info path with a plain GET that carries only the access token as a query
 * parameter. It keeps ApiRequest's null buildBody because nothing is encoded into the URL.
 * onResponse passes the reply to ApiRequest.handleResponse for the caller's Handler.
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
import com.evtenix.designerassist.http.rspdata.RspGetUserInfoData;
import com.evtenix.designerassist.util.AccessTokenBuilder;

/**
 * Description:获取用户信息<br>
 */
public class UserInfoRequest extends ApiRequest<RspGetUserInfoData>
		implements ResponseCallback {
	private String path = "user/user-info/";

	private Handler handler;
	private int what;

	private Context context;

	private String accessToken;

	public UserInfoRequest(Handler handler, int what) {
		super(RspGetUserInfoData.class);
		this.handler = handler;
		this.what = what;
		// Requires MyApp.cache.token. The token is built from the user id, the token and this
		// path.
		accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(),
				MyApp.cache.token.getToken(), path);
	}

	public void execute(Context context) {
		// Saved for onResponse, since the reply arrives later through the callback.
		this.context = context;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("access-token", accessToken);

		RequestSender requestSender = new RequestSender(context,
				HttpMethod.GET, path, params, this, handler);
		requestSender.send();
	}

	@Override
	public void onResponse(String responseStr) {
		super.handleResponse(context, responseStr, what, handler);
	}

}
