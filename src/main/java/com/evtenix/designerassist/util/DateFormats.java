package com.evtenix.designerassist.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormats {

	/**
	 * Date and time as "yyyy-MM-dd HH:mm" in the device's time zone.
	 */
	public static String formatDateTime(Date date) {
		// SimpleDateFormat is not thread-safe, so each call makes its own.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
	}
}
