/*
 * Loads the detail of one plan by id from plan/detail. send wraps the plan id in JSON, encodes it
 * with BodyEncoder and appends it as the query string. The access token is optional here. The
 * constructor builds one only when MyApp.cache.token exists, and send adds it as access-token
 * under the same check, so a request without a cached token goes out with no token parameter.
 * HttpHelper delivers the reply to onResponse, which passes it to handleResponse.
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
import com.evtenix.designerassist.http.rspdata.RspGetPlanDetail;
import com.evtenix.designerassist.util.AccessTokenBuilder;
import com.evtenix.designerassist.util.BodyEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPlanDetailRequest extends ApiRequest<RspGetPlanDetail> implements ResponseCallback {

	private Handler handler;
	private int requestCode;
	private Context context;
	private String urlPath = "plan/detail";
	private String planId;
	private String accessToken;
	
	public GetPlanDetailRequest(String planId, Handler handler, int requestCode) {
		super(RspGetPlanDetail.class);
		this.handler = handler;
		this.requestCode = requestCode;
		this.planId = planId;
		// The token is derived from the bare path, before send appends the encoded query.
		if(MyApp.cache.token != null){
			accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(), MyApp.cache.token.getToken(), urlPath);
		}
	}

	public void send(Context context) {
		this.context = context;
		this.urlPath = this.urlPath + "?" + this.buildBody();
		RequestParams params = new RequestParams();
		if(MyApp.cache.token != null){
			params.addQueryStringParameter("access-token", accessToken);
		}
		HttpHelper.send(context, HttpMethod.GET, urlPath, params, this);
	}
	
	@Override
	public void onResponse(String result) {
		super.handleResponse(this.context, result, this.requestCode, this.handler);
	}

	@Override
	protected String buildBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null planId leaves no id key at all, since JSONObject.put removes the mapping when
			// the value is null.
			jsonObject.put("id", this.planId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		byte[] body = jsonObject.toString().getBytes();
		return BodyEncoder.encode(body);
	}
	

}
