// Stand-in for xUtils 2 (com.lidroid.xutils): holds the HTTP methods HttpUtils sends, written from the app's calls.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

	private HttpRequest() {
	}

	public enum HttpMethod {
		GET, POST
	}
}
