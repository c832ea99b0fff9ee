package com.evtenix.designerassist.http;

/**
 * 获取到服务器响应<br>
 */
public interface ResponseCallback {
	/**
	 * 获取到服务器响应<br>
	 */
	void onResponse(String responseStr);

}
