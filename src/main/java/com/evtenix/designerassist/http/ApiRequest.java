/*
 * Base class for API requests. A subclass sends an HTTP call, then feeds the response text to
 * handleResponse. That method parses the text into result, using the class given to the
 * constructor, and reports back through the caller's Handler. The Message carries the request
 * itself, so the receiver reads result or hasResult from it.
 */
package com.evtenix.designerassist.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evtenix.designerassist.activity.base.MyApp;
import com.evtenix.designerassist.activity.user.LoginActivity;
import com.evtenix.designerassist.holder.IndexHolder;
import com.evtenix.designerassist.http.rspdata.RspBase;

import de.greenrobot.event.EventBus;

/**
 * 向API服务器发出请求的抽象类<br>
 *
 * @param <T>
 *            用于存放返回数据的类型，为RspBase的子类类<br>
 */
public abstract class ApiRequest<T extends RspBase<T>> {
	// 应答数据的类类型
	private Class<T> dataClass;
	// 接口的应答数据
	public T result = null;

	public ApiRequest(Class<T> c) {
		this.dataClass = c;
	}

	/**
	 * 将被调用者返回的String解析，并通过上层传进的handler将消息通知给调用者<br>
	 *
	 * @param responseStr
	 *            String，服务器的应答数据<br>
	 * @param what
	 *            int，调用者的消息号<br>
	 * @param handler
	 *            Handler，调用者的传进来的Handler<br>
	 */
	protected void handleResponse(Context context,
                                  String responseStr, int what, Handler handler) {
		// "FF" is the failure marker that StringResponseCallback passes. On that marker nothing is
		// parsed and result keeps its earlier value, which is null for a fresh request, so
		// hasResult is false.
		if (!"FF".equals(responseStr)) {
			result = RspBase.parse(responseStr, dataClass);
			// Either of these two codes runs the logout path: clear cached login data, post
			// IndexHolder(2), show a toast and open LoginActivity. The Message below is still sent
			// afterwards.
			if("00016".equals(result.code) || "00007".equals(result.code)){
				// 清除登录状态
				MyApp.cache.clearData();
				// 发送消息刷新
				EventBus.getDefault().post(new IndexHolder(2));

				Toast.makeText(context, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();

				context.startActivity(new Intent(context, LoginActivity.class));
			}
		}
		Message msg = new Message();
		msg.what = what;
		msg.obj = this;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * 请求中body数据的封装<br>
	 *
	 * @return 封装后的body的json String<br>
	 */
	protected String buildBody() {
		return null;
	}

	/**
	 * 获取到API接口返回结果数据<br>
	 *
	 * @return boolean 是或否获得数据<br>
	 */
	public boolean hasResult() {
		return result != null;
	}

}
