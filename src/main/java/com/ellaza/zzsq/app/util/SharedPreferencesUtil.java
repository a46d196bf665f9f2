package com.ellaza.zzsq.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellaza.zzsq.app.bean.CityBean;
import com.ellaza.zzsq.app.bean.UserBean;
import com.google.gson.Gson;

/**
 * The saved user and chosen city, as JSON in the app's preferences.
 */
public class SharedPreferencesUtil {

	private static final String NAME = "app";
	private static final String KEY_USER = "user";
	private static final String KEY_CITY = "city";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void writeUser(Context context, UserBean user) {
		// commit writes before returning, so a getUser right after sees the new user; it blocks
		// the calling thread.
		prefs(context).edit().putString(KEY_USER, new Gson().toJson(user)).commit();
	}

	/**
	 * The saved user, or an empty one when none is saved.
	 */
	public static UserBean getUser(Context context) {
		String json = prefs(context).getString(KEY_USER, null);
		// A missing entry gives a new empty bean, never null, so callers test its fields rather
		// than null.
		return json == null ? new UserBean() : new Gson().fromJson(json, UserBean.class);
	}

	/**
	 * The chosen city and community, or an empty one when none is chosen.
	 */
	public static CityBean.CityLocationBean getCity(Context context) {
		String json = prefs(context).getString(KEY_CITY, null);
		// Same empty-bean default as getUser when no city has been saved.
		return json == null ? new CityBean.CityLocationBean()
				: new Gson().fromJson(json, CityBean.CityLocationBean.class);
	}
}
