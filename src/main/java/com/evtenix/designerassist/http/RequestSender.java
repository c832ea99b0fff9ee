/*
 * Holds everything for one HTTP call. Depending on a tag, it either sends the call through
 * HttpHelper or posts a message with what 8192 and a localized error string to the handler.
 */
package com.evtenix.designerassist.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evtenix.designerassist.R;
import com.evtenix.designerassist.service.InitDataService.ISendRequest;

public class RequestSender implements ISendRequest {
	private Context context;
	private HttpMethod method;
	private String url;
	private RequestParams params;
	private ResponseCallback callback;
	private Handler handler;

	public RequestSender(Context context, HttpMethod method, String url,
						 RequestParams params,
						 ResponseCallback callback, Handler handler) {
		super();
		this.context = context;
		this.method = method;
		this.url = url;
		this.params = params;
		this.callback = callback;
		this.handler = handler;
	}

	/**
	 * The handler is not passed on here, so replies reach the caller only through the callback.
	 */
	public void send() {
		HttpHelper.send(context, method, url, params, callback);
	}

	@Override
	public void sendReq(int tag) {
		// Tag 1 sends the call. Tags 2 and 3 post the str_nonet or str_overtime text and need a
		// non-null handler. Any other tag does nothing.
		switch (tag) {
		case (1):
			send();
			break;
		case (2):
			Message msg = new Message();
			msg.what = 8192;
			msg.obj = context.getString(R.string.str_nonet);
			handler.sendMessage(msg);
			break;
		case (3):
			Message msgOvertime = new Message();
			msgOvertime.what = 8192;
			msgOvertime.obj = context.getString(R.string.str_overtime);
			handler.sendMessage(msgOvertime);
			break;
		default:
			break;
		}
	}

}
