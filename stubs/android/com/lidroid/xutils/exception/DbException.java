// Stand-in for xUtils 2 (com.lidroid.xutils): a failed DbUtils operation, written from the app's calls.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
