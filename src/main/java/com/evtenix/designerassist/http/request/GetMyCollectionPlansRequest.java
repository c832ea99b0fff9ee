/*
 * Requests the signed-in user's collected plans, filtered by type and paged by offset and limit.
 * The constructor reads the user id and token from MyApp.cache.token and builds an access token
 * from them and the bare path. This happens before send appends the encoded query, so the token
 * covers the path without parameters. send adds the token as the access-token query parameter and
 * hands the call to a RequestSender together with the handler. onResponse forwards the reply to
 * handleResponse with the context that send stored.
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
import com.evtenix.designerassist.http.rspdata.RspGetPlansData;
import com.evtenix.designerassist.util.AccessTokenBuilder;
import com.evtenix.designerassist.util.BodyEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyCollectionPlansRequest extends ApiRequest<RspGetPlansData> implements ResponseCallback {

	private Handler handler;
	private int requestCode;
	private Context context;
	private String urlPath = "plan/get-my-collection/";
	private String type;
	private int offset;
	private int limit;
	private String accessToken;
	
	public GetMyCollectionPlansRequest(String type, int offset, int limit, Handler handler, int requestCode) {
		super(RspGetPlansData.class);
		this.type = type;
		this.offset = offset;
		this.limit = limit;
		this.handler = handler;
		this.requestCode = requestCode;
		// MyApp.cache.token is read here without a null check, so this request can only be built
		// once a token is cached.
		accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(), MyApp.cache.token.getToken(), urlPath);
	}

	public void send(Context context) {
		this.context = context;
		this.urlPath = this.urlPath + "?" + this.buildBody();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("access-token", accessToken);
		new RequestSender(context, HttpMethod.GET, this.urlPath, params, this, handler).send();
	}
	
	@Override
	public void onResponse(String arg0) {
		super.handleResponse(this.context, arg0, this.requestCode, this.handler);
	}
	@Override
	protected String buildBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", type);
			jsonObject.put("offset", offset);
			jsonObject.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// BodyEncoder's output replaces the whole query, so type, offset and limit travel only
		// inside the encoded JSON, while the token stays a separate parameter.
		byte[] body = jsonObject.toString().getBytes();
		return BodyEncoder.encode(body);
	}

}
