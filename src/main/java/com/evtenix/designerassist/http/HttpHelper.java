/*
 * Static helper that sends API calls through one shared xUtils HttpUtils, configured once with
 * 5-second connect and socket timeouts. buildUrl turns each path into a full URL. send is
 * asynchronous and wraps the caller's callback in StringResponseCallback, while sendSync blocks
 * and returns the stream.
 */
package com.evtenix.designerassist.http;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.evtenix.designerassist.entity.MyCookieStore;

/**
 * <br>
 * HttpHelper:通过Http与API服务器通信的工具类<br>
 */
@SuppressWarnings("deprecation")
public class HttpHelper {

	// 实例化
	private static HttpUtils httpUtils;

	static {
        httpUtils = new HttpUtils();

		// 设置连接的超时时间
		httpUtils.configCurrentHttpCacheExpiry(5 * 1000L);
		httpUtils.configTimeout(5000);
		httpUtils.configSoTimeout(5000);
	}

	public static ResponseStream sendSync(HttpMethod method, String url, RequestParams params) {
        LogUtils.d("requestUrl : " + buildUrl(url));
		ResponseStream responseStream = null;
		try {
            // On HttpException the trace is printed and null is returned, so callers must check
            // for null.
            responseStream = httpUtils.sendSync(method, buildUrl(url), params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		return responseStream;
	}

	public static String buildUrl(String url) {
		// The base URL comes from the system property designerassist.api, with a built-in default,
		// and the path is appended as is. For example, "user/user-info/" becomes the base followed
		// by "user/user-info/".
		return System.getProperty("designerassist.api", "https://api.shop.example/v1/") + url;
	}

	@SuppressWarnings("static-access")
	public static void send(Context context, HttpMethod method, String url,
                            RequestParams params,
                            ResponseCallback responseCallback) {

        LogUtils.d("requestUrl : " + buildUrl(url));
		if (method == HttpMethod.GET) {
			// The expiry is set on the shared static instance, and nothing in this class sets the
			// five seconds again, so later calls of any method keep the zero.
			httpUtils.configCurrentHttpCacheExpiry(0L);
		}
		httpUtils.configCookieStore(MyCookieStore.cookieStore);

		httpUtils.send(method, buildUrl(url), params,
				new StringResponseCallback(responseCallback));
	}

}
