/*
 * Fetches the plans of one project. The project id goes into the JSON {id}, which BodyEncoder
 * encodes and execute appends to the path after "?". RequestSender sends the GET with the access
 * token as a query parameter. onResponse passes the reply to ApiRequest.handleResponse for the
 * caller's Handler.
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
import com.evtenix.designerassist.http.rspdata.RspGetProjPlansData;
import com.evtenix.designerassist.util.AccessTokenBuilder;
import com.evtenix.designerassist.util.BodyEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:获取项目对应的方案列表<br>
 */
public class ProjectPlansRequest extends ApiRequest<RspGetProjPlansData>
		implements ResponseCallback {
	private String path = "project/get-project-plans/";

	private String projectId;

	private Handler handler;
	private int what;

	private Context context;

	private String accessToken;

	public ProjectPlansRequest(String projectId, Handler handler, int what) {
		super(RspGetProjPlansData.class);
		this.projectId = projectId;
		this.handler = handler;
		this.what = what;
		// Needs MyApp.cache.token. The token is built from the path without the query.
		accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(),
				MyApp.cache.token.getToken(), path);
	}

	private void sendRequest(Context context) {
		this.context = context;
		// path keeps the appended query, so call execute once per instance.
		path = path + "?" + buildBody();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("access-token", accessToken);

		RequestSender requestSender = new RequestSender(context,
				HttpMethod.GET, path, params, this, handler);
		requestSender.send();
	}

	public void execute(Context context) {
		sendRequest(context);
	}

	@Override
	public void onResponse(String responseStr) {
		super.handleResponse(context, responseStr, what, handler);
	}

	@Override
	protected String buildBody() {
		JSONObject json = new JSONObject();
		try {
			// A null projectId leaves the id key out, since org.json put removes null values.
			json.put("id", projectId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BodyEncoder.encode(json.toString()
				.getBytes());
	}

}
