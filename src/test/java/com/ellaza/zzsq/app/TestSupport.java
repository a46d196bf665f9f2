package com.ellaza.zzsq.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.zzsq.app.bean.UserBean;
import com.ellaza.zzsq.app.database.DBManager;
import com.ellaza.zzsq.app.manager.ActivityManager;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.net.DefaultAsyncCallback;
import com.ellaza.zzsq.app.util.MD5Util;
import com.ellaza.zzsq.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import api.ApiServer;

/**
 * Shared steps of the tests and the start: the replacement server, a fresh app state per test,
 * the demo login as the login screen would do it, waiting for answers, and reading the screen.
 */
public final class TestSupport {

	public static final String DEMO_LOGIN = "13800138000";
	public static final String DEMO_PASSWORD = "123456";

	/** Starts the server with its seed state and clears what the app keeps in statics. */
	public static void reset() throws Exception {
		ApiServer.start();
		ApiServer.reset();
		MyApp.uid = null;
		MyApp.u = null;
		setStatic(AsyncHttpClientUtil.class, "instance");
		setStatic(AsyncHttpClientUtil.class, "client");
		setStatic(DBManager.class, "instance");
		setStatic(ActivityManager.class, "instance");
	}

	private static void setStatic(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Logs the user in the way the login screen does: user_login, then the session and the saved user. */
	public static void login(String loginName, String password) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final String[] answer = new String[1];
		AsyncHttpClientUtil.getInstance(context).login(loginName, MD5Util.toMD5(password),
				new DefaultAsyncCallback(context) {
					@Override
					public void onSuccess(String content) {
						answer[0] = content;
					}
				});
		waitFor(() -> answer[0] != null);
		UserBean user = new Gson().fromJson(new JSONObject(answer[0]).getJSONObject("data").getString("obj"),
				UserBean.class);
		MyApp.uid = user.getUid();
		MyApp.u = user.getU();
		SharedPreferencesUtil.writeUser(context, user);
	}

	/** Runs the main looper until the condition holds (HTTP answers arrive on it). */
	public static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The texts of the shown TextViews under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
