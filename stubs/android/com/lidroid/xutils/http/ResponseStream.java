// Stand-in for xUtils 2 (com.lidroid.xutils): the status code and the unread body of a response HttpUtils.sendSync got, written from the app's calls.
package com.lidroid.xutils.http;

import java.io.InputStream;

public class ResponseStream {

	private final int statusCode;
	private final InputStream baseStream;

	public ResponseStream(int statusCode, InputStream baseStream) {
		this.statusCode = statusCode;
		this.baseStream = baseStream;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/** The body; the reader closes it, which frees the connection. */
	public InputStream getBaseStream() {
		return baseStream;
	}
}
