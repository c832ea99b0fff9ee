/*
 * Pages through the plans that carry one tag, using plan/list-by-tag. buildBody puts the tag id,
 * offset and limit into JSON, and its BodyEncoder output becomes the query string. send appends
 * that string and hands the request to HttpHelper with this object as callback. onResponse then
 * forwards the reply to handleResponse with the handler and request code given to the constructor.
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

public class GetPlansByTagRequest extends ApiRequest<RspGetPlansData> implements ResponseCallback {

	private Handler handler;
	private int requestCode;
	private Context context;
	private String urlPath = "plan/list-by-tag";
	private String tagId;
	private int offset;
	private int limit;
	
	public GetPlansByTagRequest(String tagId, int offset, int limit, Handler handler, int requestCode) {
		super(RspGetPlansData.class);
		this.handler = handler;
		this.requestCode = requestCode;
		this.tagId = tagId;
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
			// The key is tag_id with an underscore, unlike the camel-case keys such as zoneId in
			// the other plan requests; a null tagId leaves the key out.
			jsonObject.put("tag_id", tagId);
			jsonObject.put("offset", offset);
			jsonObject.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		byte[] body = jsonObject.toString().getBytes();
		return BodyEncoder.encode(body);
	}
	
}
