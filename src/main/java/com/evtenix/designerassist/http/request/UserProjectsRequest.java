/*
 * Fetches from the get-user-projects path with a plain GET that carries only the access token as a
 * query parameter. Nothing is encoded into the URL, so ApiRequest's null buildBody is kept.
 * onResponse passes the reply to ApiRequest.handleResponse, which messages the caller's Handler
 * with what.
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
import com.evtenix.designerassist.http.rspdata.RspProjStatisData;
import com.evtenix.designerassist.util.AccessTokenBuilder;

/**
 * Description:获取用户项目列表<br>
 */
public class UserProjectsRequest extends ApiRequest<RspProjStatisData>
		implements ResponseCallback {
	private String path = "project/get-user-projects/";

	private Handler handler;
	private int what;

	private Context context;

	private String accessToken;

	public UserProjectsRequest(Handler handler, int what) {
		super(RspProjStatisData.class);
		this.handler = handler;
		this.what = what;
		// Requires MyApp.cache.token. The token is built from the user id, the token and this
		// path.
		accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(),
				MyApp.cache.token.getToken(), path);
	}

	public void execute(Context context) {
		// Saved for onResponse, which runs when the reply arrives and needs a Context for the
		// logout path.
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
