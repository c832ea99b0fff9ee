package com.evtenix.designerassist.util;

import android.content.Context;

import java.io.File;

/**
 * The app's folder for cached files, under its cache dir.
 */
public class DiskCache {
	private static DiskCache instance = null;

	private final File dir;

	private DiskCache(File dir) {
		this.dir = dir;
	}

	/**
	 * Creates the folder on first use; later calls return the same instance.
	 */
	public static synchronized DiskCache get(Context context) {
		if (instance == null) {
			File dir = new File(context.getCacheDir(), "DiskCache");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			instance = new DiskCache(dir);
		}
		return instance;
	}
}
