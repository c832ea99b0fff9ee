/*
 * Fetches entries from the get-user-contacts path one page at a time. Offset and limit go into a
 * JSON object, which BodyEncoder encodes and execute appends to the path as the whole query
 * string. RequestSender sends the GET with the access token as a query parameter. onResponse
 * passes the reply to ApiRequest.handleResponse for the caller's Handler.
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

public class ContactsRequest extends ApiRequest<RspGetContactsData> implements
		ResponseCallback {
	private String path = "project/get-user-contacts/";

	private int offset;
	private int limit;

	private Handler handler;
	private int what;

	private Context context;

	private String accessToken;

	public ContactsRequest(int offset, int limit, Handler handler,
                           int what) {
		super(RspGetContactsData.class);
		this.offset = offset;
		this.limit = limit;
		this.handler = handler;
		this.what = what;
		// Built from the path before execute adds the query, and needs MyApp.cache.token to be
		// set.
		accessToken = AccessTokenBuilder.buildAccessToken(MyApp.cache.token.getUser_id(),
				MyApp.cache.token.getToken(), path);
	}

	private void sendRequest(Context context) {
		this.context = context;
		// path is overwritten, so a second execute on the same instance would append another
		// query. For example, offset 0 and limit 20 both go into the JSON that is encoded after
		// the "?".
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
