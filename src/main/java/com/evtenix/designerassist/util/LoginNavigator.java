/*
 * Opens LoginActivity on top of the given activity with an explicit intent; the caller is not
 * finished.
 */
package com.evtenix.designerassist.util;

import android.app.Activity;
import android.content.Intent;

import com.evtenix.designerassist.activity.user.LoginActivity;

public class LoginNavigator {

	public static void goToLogin(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
}
