package com.evtenix.designerassist.util;

import android.content.Context;
import android.widget.ImageView;

import com.evtenix.designerassist.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up Universal Image Loader once for the app and loads images into views with it.
 */
public class ImageLoaderHelper {
	private static ImageLoaderHelper instance = null;

	private final ImageLoader loader;
	private final DisplayImageOptions options;
	private final DisplayImageOptions fallbackOptions;

	private ImageLoaderHelper(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.build();
		loader = ImageLoader.getInstance();
		loader.init(config);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		// Shown while loading, for an empty url and when loading fails.
		fallbackOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_fallback)
				.showImageForEmptyUri(R.drawable.image_fallback)
				.showImageOnFail(R.drawable.image_fallback)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	/**
	 * Called once at app start (MyApp); later calls do nothing.
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new ImageLoaderHelper(context);
		}
	}

	/**
	 * Null until init has run.
	 */
	public static ImageLoaderHelper getInstance() {
		return instance;
	}

	public ImageLoader getLoader() {
		return loader;
	}

	public void display(String url, ImageView imageView) {
		loader.displayImage(url, imageView, options);
	}

	/**
	 * Like display, but the view shows a placeholder until the image is there, or instead of it
	 * when it cannot be loaded.
	 */
	public void displayFallback(String url, ImageView imageView) {
		loader.displayImage(url, imageView, fallbackOptions);
	}
}
