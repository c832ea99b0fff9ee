/*
 * Clears MainActivity's static exit flag when the delayed message with what 0 arrives, closing the
 * double-back window.
 */
package com.evtenix.designerassist.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final MainActivity activity;
	MainHandler(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 0:
			MainActivity.enableExit = false;
			break;
		}
	}
}
