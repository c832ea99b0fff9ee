/*
 * Lazily opens one private SharedPreferences file and keeps it in a static field.
 */
package com.evtenix.designerassist.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHolder {
	
	private static SharedPreferences prefs = null;

	/**
	 * 初始化 {@link android.content.SharedPreferences}
	 */
	public synchronized static void initPrefs(Context context) {
		// Only the first call opens the file; synchronized stops concurrent first calls from
		// racing.
		if (prefs == null) {
			prefs = context.getSharedPreferences("Merchants_Preference", Context.MODE_PRIVATE);
		}
	}
}
