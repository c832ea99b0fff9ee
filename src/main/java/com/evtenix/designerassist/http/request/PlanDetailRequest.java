/*
 * Fetches one plan's details with a GET whose query string is the BodyEncoder-encoded JSON {id}.
 * This request calls HttpHelper.send directly instead of going through RequestSender. onResponse
 * forwards the reply to ApiRequest.handleResponse with the saved Context, what and Handler.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.HttpHelper;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspProjPlanDetailData;
import com.evtenix.designerassist.util.AccessTokenBuilder;
import com.evtenix.designerassist.util.BodyEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取方案的详细信息<br>
 */
public class PlanDetailRequest extends
		ApiRequest<RspProjPlanDetailData> implements ResponseCallback {
	private String path = "project/get-plan-detail/";
	private Handler handler;
	private int what;
	private Context context;
	private String planId;

	private String accessToken;

	public PlanDetailRequest(String planId, Handler handler,
                             int what) {
		super(RspProjPlanDetailData.class);
		this.handler = handler;
		this.what = what;
		this.planId = planId;
		// This constructor checks for a missing token. Without one, accessToken stays null and
		// execute adds it as it is.
		if(MyApp.cache.token != null) {
			accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(),
					MyApp.cache.token.getToken(), path);
		}
	}

	public void execute(Context context) {
		this.context = context;
		// path is reassigned with "?" and the encoded body, so execute should run once per
		// instance. The token was already built from the path without the query.
		path = path + "?" + buildBody();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("access-token", accessToken);
		HttpHelper.send(context, HttpMethod.GET, path, params,this);

	}

	@Override
	public void onResponse(String responseStr) {
		super.handleResponse(context, responseStr, what, handler);
	}

	@Override
	protected String buildBody() {

		JSONObject json = new JSONObject();
		try {
			json.put("id", planId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BodyEncoder
				.encode(json.toString().getBytes());
	}
}
