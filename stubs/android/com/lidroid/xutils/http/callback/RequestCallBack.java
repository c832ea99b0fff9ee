// Stand-in for xUtils 2 (com.lidroid.xutils): what HttpUtils.send reports to, on the main thread, written from the app's calls.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** Called before the request goes out. */
	public void onStart() {
	}

	/** Called with the response of a 2xx status. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** Called on any other status, or when the request got no response. */
	public abstract void onFailure(HttpException error, String msg);
}
