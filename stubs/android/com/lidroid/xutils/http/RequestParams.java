// Stand-in for xUtils 2 (com.lidroid.xutils): the query parameters and the body entity of one request, written from the app's calls.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
	private HttpEntity bodyEntity;

	/** HttpUtils appends these to the URL, in the order added. */
	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	/** The body a POST sends. */
	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	public HttpEntity getEntity() {
		return bodyEntity;
	}
}
