/*
 * Fetches a page of activity information with a GET to the information/list path. The constructor
 * stores the isAbroad flag and the paging values. send stores the context, has buildBody turn
 * those values into JSON and encode it with BodyEncoder, appends the result as the query string,
 * and registers this object with HttpHelper as the callback. onResponse passes the raw reply, the
 * handler and the request code to the inherited handleResponse. send must run first, because it
 * sets the context that onResponse passes on.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.HttpHelper;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspGetActivityInfoData;
import com.evtenix.designerassist.util.BodyEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetActivityInfoRequest extends ApiRequest<RspGetActivityInfoData> implements ResponseCallback {

	private Handler handler;
	private int requestCode;
	private Context context;
	private String urlPath = "information/list";
	private int abroad;
	private int offset;
	private int limit;
	
	public GetActivityInfoRequest(int isABroad, int offset, int limit, Handler handler, int requestCode) {
		super(RspGetActivityInfoData.class);
		this.handler = handler;
		this.requestCode = requestCode;
		this.abroad = isABroad;
		this.offset = offset;
		this.limit = limit;
	}

	public void send(Context context) {
		this.context = context;
		urlPath = this.urlPath + "?" + buildBody();
		RequestParams params = new RequestParams();
		HttpHelper.send(context, HttpMethod.GET, this.urlPath, params, this);
	}
	
	@Override
	public void onResponse(String result) {
		super.handleResponse(this.context, result, this.requestCode, this.handler);
	}
	
	@Override
	protected String buildBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("isAbroad", abroad);
			jsonObject.put("offset", offset);
			jsonObject.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The encoded body becomes the whole query string, so isAbroad 1, offset 0 and limit 20
		// reach the server only inside the encoding of that JSON text, not as separate parameters.
		byte[] body = jsonObject.toString().getBytes();
		return BodyEncoder.encode(body);
	}
	
}
