// Stand-in for xUtils 2 (com.lidroid.xutils): the status code and the body of a successful response, written from the app's calls.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final int statusCode;
	/** The body; for RequestCallBack&lt;String&gt; the text read as UTF-8. */
	public final T result;

	public ResponseInfo(int statusCode, T result) {
		this.statusCode = statusCode;
		this.result = result;
	}
}
