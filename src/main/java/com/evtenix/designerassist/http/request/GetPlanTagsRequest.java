/*
 * Fetches the list of plan tags from plan/get-tags/ with a GET that has no query and no access
 * token. send stores the context and registers this object with HttpHelper. onResponse hands the
 * reply, the handler and the request code to handleResponse, so send must run first for the
 * context to be set.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.HttpHelper;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspGetPlanTags;

public class GetPlanTagsRequest extends ApiRequest<RspGetPlanTags> implements ResponseCallback {

	private Handler handler;
	private int requestCode;
	private Context context;
	private String urlPath = "plan/get-tags/";
	
	public GetPlanTagsRequest(Handler handler, int requestCode) {
		super(RspGetPlanTags.class);
		this.handler = handler;
		this.requestCode = requestCode;
	}

	public void send(Context context) {
		this.context = context;
		RequestParams params = new RequestParams();
		HttpHelper.send(context, HttpMethod.GET, urlPath, params, this);
	}
	
	@Override
	public void onResponse(String result) {
		super.handleResponse(this.context, result, this.requestCode, this.handler);
	}	

}
