/*
 * Holds one process-wide Apache HttpClient cookie store in a mutable static field, which stays
 * null until something assigns it.
 */
package com.evtenix.designerassist.entity;

import org.apache.http.client.CookieStore;

public class MyCookieStore {
	/**
	 * CookieStore中保存了cookie
	 */
	public static CookieStore cookieStore = null;
}
