/*
 * Runs once per process, before any activity: prepares PreferenceUtils, starts the shared
 * ImageLoader with default settings, and copies the saved login token and identity into
 * ServerUrlConfig.
 */
package com.app.suishixue;

import android.app.Application;

import com.app.suishixue.server.ServerUrlConfig;
import com.app.suishixue.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Starts the image loader and brings back the login that LoginActivity saved.
 */
public class SuishixueApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		PreferenceUtils.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ServerUrlConfig.token = PreferenceUtils.getLoginToken();
		ServerUrlConfig.userType = PreferenceUtils.getUtype();
	}
}
