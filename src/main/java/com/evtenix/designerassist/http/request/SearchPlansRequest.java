/*
 * Searches plans by keyword with a GET to plan/search, without an access token. buildBody packs
 * the keyword, offset and limit into JSON, BodyEncoder encodes it, and send appends the result to
 * the path. HttpHelper then calls onResponse, which hands the reply to handleResponse with the
 * handler and request code from the constructor.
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

public class SearchPlansRequest extends ApiRequest<RspGetPlansData> implements ResponseCallback {

	private Handler handler;
	private int requestCode;
	private Context context;
	private String urlPath = "plan/search";
	private String keyword;
	private int offset;
	private int limit;
	
	public SearchPlansRequest(String keyword, int offset, int limit, Handler handler, int requestCode) {
		super(RspGetPlansData.class);
		this.handler = handler;
		this.requestCode = requestCode;
		this.keyword = keyword;
		this.offset = offset;
		this.limit = limit;
	}

	public void send(Context context) {
		this.context = context;
		this.urlPath = urlPath + "?" + buildBody();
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
			// A null keyword removes the key from the JSON rather than sending an empty value,
			// because JSONObject.put drops null mappings.
			jsonObject.put("keyword", keyword);
			jsonObject.put("offset", offset);
			jsonObject.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// getBytes uses the platform default charset, which decides how non-ASCII keywords become
		// bytes before encoding.
		byte[] body = jsonObject.toString().getBytes();
		return BodyEncoder.encode(body);
	}
	
	
	
}
