/*
 * Fetches a project's details by GET. The project id and edit flag go into the JSON {id, isEdit},
 * which is encoded and appended to the path as the query string. RequestSender sends it with the
 * access token as a query parameter. The reply goes to ApiRequest.handleResponse, which reports to
 * the caller's Handler with what.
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
import com.evtenix.designerassist.http.rspdata.RspGetProjectDetail;
import com.evtenix.designerassist.util.AccessTokenBuilder;
import com.evtenix.designerassist.util.BodyEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:获取项目详情<br>
 */
public class ProjectDetailRequest extends
		ApiRequest<RspGetProjectDetail> implements ResponseCallback {
	private String path = "project/detail/";

	private String projectId;
	private Boolean editMode;
	private Handler handler;
	private int what;

	private Context context;

	private String accessToken;

	public ProjectDetailRequest(String projectId, Boolean editMode,
                                Handler handler, int what) {
		super(RspGetProjectDetail.class);
		this.projectId = projectId;
		this.editMode = editMode;
		this.handler = handler;
		this.what = what;
		// Requires MyApp.cache.token. The token covers the base path, before the query is added.
		accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(),
				MyApp.cache.token.getToken(), path);
	}

	public void execute(Context context) {
		this.context = context;
		// Each execute appends to path again, so one instance serves one call.
		path = path + "?" + buildBody();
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

	@Override
	protected String buildBody() {

		JSONObject json = new JSONObject();
		try {
			json.put("id", projectId);
			// A null editMode removes the isEdit key, because org.json put does that with null
			// values.
			json.put("isEdit", editMode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BodyEncoder.encode(json.toString()
				.getBytes());
	}

}
