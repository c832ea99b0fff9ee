// Stand-in for xUtils 2 (com.lidroid.xutils): runs one request of HttpUtils.send on a worker thread and reports to its callback on the main thread; it can be cancelled, written from the app's calls.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.client.methods.HttpUriRequest;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class HttpHandler<T> {

	public enum State {
		WAITING, STARTED, SUCCESS, FAILURE, CANCELLED
	}

	private final HttpUriRequest request;
	private final Callable<ResponseInfo<T>> task;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile State state = State.WAITING;
	private volatile boolean cancelled;

	/**
	 * Starts the task on the executor at once. The task sends the request and gives the response
	 * of a 2xx status, or throws HttpException.
	 */
	public HttpHandler(Executor executor, HttpUriRequest request, Callable<ResponseInfo<T>> task,
			RequestCallBack<T> callBack) {
		this.request = request;
		this.task = task;
		this.callBack = callBack;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				work();
			}
		});
	}

	private void work() {
		if (cancelled) {
			return;
		}
		state = State.STARTED;
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		try {
			final ResponseInfo<T> responseInfo = task.call();
			if (cancelled) {
				return;
			}
			state = State.SUCCESS;
			post(new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(responseInfo);
				}
			});
		} catch (Exception e) {
			if (cancelled) {
				return;
			}
			final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
			state = State.FAILURE;
			post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(error, error.getMessage());
				}
			});
		}
	}

	/** Runs the call on the main thread unless the request is cancelled by then. */
	private void post(final Runnable call) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					call.run();
				}
			}
		});
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Stops the request; the callback gets nothing more. */
	public void cancel() {
		cancelled = true;
		state = State.CANCELLED;
		request.abort();
	}

	public State getState() {
		return state;
	}
}
