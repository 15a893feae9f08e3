/*
 * Sets up one shared image loader and its display options when the process starts, reachable
 * through the static instance.
 */
package com.mx.talbetia.lord.common.exception;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: holds the image loader and display options the adapters share.
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	public ImageLoader imageLoader;
	public DisplayImageOptions options;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// cacheInMemory keeps decoded pictures, so a row bound again shows its picture at once, as
		// AdapterTest expects.
		options = new DisplayImageOptions.Builder().cacheInMemory().build();
	}

}
