/*
 * Adapts xUtils string callbacks to ResponseCallback and logs the status code. A success passes
 * the response body on. A failure passes the marker "FF", for which ApiRequest.handleResponse
 * skips parsing.
 */
package com.evtenix.designerassist.http;

import com.apkfuns.logutils.LogUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class StringResponseCallback extends RequestCallBack<String> {
	final ResponseCallback callback;

	StringResponseCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
        LogUtils.d("statusCode:" + responseInfo.statusCode);
		callback.onResponse(responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
        LogUtils.d("statusCode:" + error.getExceptionCode() + " -----> " + msg);
		callback.onResponse("FF");
	}
}
