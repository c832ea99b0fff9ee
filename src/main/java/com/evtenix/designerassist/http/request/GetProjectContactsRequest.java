/*
 * Gets the contacts of one project from project/get-project-contacts/, signed with the user's
 * access token. Callers use execute, which runs the private send. send stores the context, appends
 * the encoded project id as the query, adds the token as access-token and hands everything to a
 * RequestSender along with the handler. The constructor computes the token from MyApp.cache.token
 * and the bare path, so a token must be cached before this request is created. onResponse forwards
 * the reply to handleResponse.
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
import com.evtenix.designerassist.http.rspdata.RspGetContactsData;
import com.evtenix.designerassist.util.AccessTokenBuilder;
import com.evtenix.designerassist.util.BodyEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProjectContactsRequest extends ApiRequest<RspGetContactsData> implements ResponseCallback {

	private Handler handler;
	private int requestCode;
	private Context context;
	private String urlPath = "project/get-project-contacts/";
	private String accessToken;
	private String projectId;
	
	public GetProjectContactsRequest(String projectId, Handler handler, int requestCode) {
		super(RspGetContactsData.class);
		this.projectId = projectId;
		this.handler = handler;
		this.requestCode = requestCode;
		accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(), MyApp.cache.token.getToken(), urlPath);
	}
	
	private void send(Context context) {
		this.context = context;
		urlPath = this.urlPath + "?" + buildBody();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("access-token", this.accessToken);
		new RequestSender(context, HttpMethod.GET, this.urlPath, params, this, this.handler).send();
	}
	
	/**
	 * This is the only public way to start the request, since send is private.
	 */
	public void execute(Context context) {
		send(context);
	}
	
	@Override
	public void onResponse(String result) {
		super.handleResponse(this.context, result, this.requestCode, this.handler);
	}
	
	@Override
	protected String buildBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The project id goes under the key id, the same key the plan detail request uses for
			// a plan id.
			jsonObject.put("id", projectId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		byte[] body = jsonObject.toString().getBytes();
		return BodyEncoder.encode(body);
	}

}
