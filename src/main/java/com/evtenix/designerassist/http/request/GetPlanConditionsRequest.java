/*
 * Fetches plan filter conditions from plan/get-conditions/ and returns HttpHelper.sendSync's
 * ResponseStream straight to the caller of buildRequest. buildRequest does not register this
 * object as a callback, so it never reaches onResponse. onResponse forwards text to handleResponse
 * using the context that buildRequest stores.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.HttpHelper;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspGetCodeData;

public class GetPlanConditionsRequest extends ApiRequest<RspGetCodeData> implements ResponseCallback {

	private Handler handler;
	private int requestCode;
	private Context context;
	private String urlPath = "plan/get-conditions/";
	
	public GetPlanConditionsRequest(Handler handler, int requestCode) {
		super(RspGetCodeData.class);
		this.handler = handler;
		this.requestCode = requestCode;
	}
	
	public ResponseStream buildRequest(Context context) {
		this.context = context;
		RequestParams params = new RequestParams();
		// No query and no access token are added; the fixed path is sent as it stands.
		return HttpHelper.sendSync(HttpMethod.GET, urlPath, params);
	}
	
	@Override
	public void onResponse(String arg0) {
		super.handleResponse(this.context, arg0, this.requestCode, this.handler);
	}	

}
