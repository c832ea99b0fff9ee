/*
 * Fetches a page from the get-user-notes path. Offset and limit go into JSON, which BodyEncoder
 * encodes and execute appends to the path after "?". RequestSender sends the GET with the access
 * token. onResponse forwards the reply to ApiRequest.handleResponse, so the Handler gets message
 * what with this request attached.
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
import com.evtenix.designerassist.http.rspdata.RspGetNotesData;
import com.evtenix.designerassist.util.AccessTokenBuilder;
import com.evtenix.designerassist.util.BodyEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:获取提醒列表<br>
 */
public class UserNotesRequest extends ApiRequest<RspGetNotesData>
		implements ResponseCallback {
	private String path = "project/get-user-notes/";

	private int offset;
	private int limit;

	private Handler handler;
	private int what;

	private Context context;

	private String accessToken;

	public UserNotesRequest(int offset, int limit, Handler handler,
                            int what) {
		super(RspGetNotesData.class);
		this.offset = offset;
		this.limit = limit;
		this.handler = handler;
		this.what = what;
		// Needs MyApp.cache.token, and is built from the path before the query is appended.
		accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(),
				MyApp.cache.token.getToken(), path);
	}

	private void sendRequest(Context context) {
		this.context = context;
		// path keeps the query, so a second execute would append another. For example, offset 20
		// and limit 20 both go into the JSON that is encoded here.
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
			json.put("offset", offset);
			json.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return BodyEncoder.encode(json.toString()
				.getBytes());
	}

}
