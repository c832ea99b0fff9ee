package com.evtenix.designerassist.util;

import android.util.Base64;

public class BodyEncoder {

	/**
	 * Encodes a request payload: Base64 with the URL-safe alphabet, no padding and no line breaks,
	 * so the text can stand after "?" in a URL or be sent as a body.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}
}
