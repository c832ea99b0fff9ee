/*
 * Lists plans filtered by zone, style, user id and user name, paged by offset and limit, with a
 * GET to plan/list and no access token. send turns these values into JSON through buildBody,
 * encodes it with BodyEncoder, appends it after a question mark, and passes this object to
 * HttpHelper as the callback. The reply arrives in onResponse. It goes to the inherited
 * handleResponse together with the context from send and the handler and request code from the
 * constructor.
 */
package com.evtenix.designerassist.http.request;

import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evtenix.designerassist.http.ApiRequest;
import com.evtenix.designerassist.http.HttpHelper;
import com.evtenix.designerassist.http.ResponseCallback;
import com.evtenix.designerassist.http.rspdata.RspGetPlansData;
import com.evtenix.designerassist.util.BodyEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPlanListRequest extends ApiRequest<RspGetPlansData> implements ResponseCallback {

	private Handler handler;
	private int requestCode;
	private Context context;
	private String urlPath = "plan/list";
	private String zoneId;
	private String styleId;
	private String userId;
	private String userName;
	private int offset;
	private int limit;
	
	public GetPlanListRequest(String zoneId, String styleId, String userId, 
			String userName, int offset, int limit, Handler handler, int requestCode) {
		super(RspGetPlansData.class);
		this.handler = handler;
		this.requestCode = requestCode;
		this.zoneId = zoneId;
		this.styleId = styleId;
		this.userId = userId;
		this.userName = userName;
		this.offset = offset;
		this.limit = limit;
	}
	


	public void send(Context context) {
		this.context = context;
		this.urlPath = this.urlPath + "?" + this.buildBody();
		RequestParams params = new RequestParams();
		HttpHelper.send(context, HttpMethod.GET, this.urlPath, params, this);
	}
	
	@Override
	public void onResponse(String arg0) {
		super.handleResponse(this.context, arg0, this.requestCode, this.handler);
	}
	@Override
	protected String buildBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			// A string filter left null is dropped from the JSON, because JSONObject.put removes
			// the key for a null value. A caller can therefore skip any of zoneId, styleId, userId
			// or userName by passing null.
			jsonObject.put("zoneId", zoneId);
			jsonObject.put("styleId", styleId);
			jsonObject.put("userId", userId);
			jsonObject.put("userName", userName);
			jsonObject.put("offset", offset);
			jsonObject.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		byte[] body = jsonObject.toString().getBytes();
		return BodyEncoder.encode(body);
	}
	
}
