package com.ellaza.zzsq.app;

import android.app.Application;

import com.ellaza.zzsq.app.bean.CityBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the session (uid and the API token u) and the chosen city and community.
 */
public class MyApp extends Application {

	/**
	 * Both stay null until a login sets them; nothing in this class fills them.
	 */
	public static String uid;
	public static String u;
	public static int cid;// 城市id
	public static int xid;// 小区id
	public static CityBean.CityLocationBean cityLocationBean;

	@Override
	public void onCreate() {
		super.onCreate();
		// The image loader must be set up once before any screen calls displayImage, and onCreate
		// runs before the first activity.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * The community id sent to the API as ccid.
	 */
	public static int getAppRunVar() {
		return xid;
	}
}
