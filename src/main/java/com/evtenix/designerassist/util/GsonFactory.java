package com.evtenix.designerassist.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

	/**
	 * A Gson for the API replies; unknown keys are skipped, missing ones stay null.
	 */
	public static Gson createGson() {
		return new GsonBuilder().create();
	}
}
