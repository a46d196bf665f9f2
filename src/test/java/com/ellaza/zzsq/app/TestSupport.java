package com.ellaza.zzsq.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zzsq.app.bean.UserBean;
import com.ellaza.zzsq.app.database.DBManager;
import com.ellaza.zzsq.app.manager.ActivityManager;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.net.DefaultAsyncCallback;
import com.ellaza.zzsq.app.util.MD5Util;
import com.ellaza.zzsq.app.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import api.ApiServer;

/**
 * Shared steps of the tests and the start: the replacement server, a fresh app state per test,
 * the demo login as the login screen would do it, waiting for answers, and reading the screen.
 */
public final class TestSupport {

	public static final String DEMO_LOGIN = "13800138000";
	public static final String DEMO_PASSWORD = "123456";

	/**
	 * Starts the server with its seed state, clears what the app keeps in statics, and puts the
	 * screen in touch mode, as a finger on it does.
	 */
	public static void reset() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// The server is started and then set back to its seed data, so every test sees the same
		// accounts and orders.
		ApiServer.start();
		ApiServer.reset();
		// Clear the session and the singletons, so neither a login nor a client carries over from
		// another test.
		MyApp.uid = null;
		MyApp.u = null;
		setStatic(AsyncHttpClientUtil.class, "instance");
		setStatic(AsyncHttpClientUtil.class, "client");
		// loopj gives all requests of a client one shared HttpContext: under load a request can read
		// another's released connection there before it is sent, and fail ("Connection has been shut
		// down"). The tests let loopj send it again at once.
		AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
		// Builds the new client now. It must follow the clearing above and come before client(),
		// which reads that static field.
		AsyncHttpClientUtil.getInstance(RuntimeEnvironment.getApplication());
		// Up to 5 retries, with no pause between them.
		client().setMaxRetriesAndTimeout(5, 0);
		setStatic(DBManager.class, "instance");
		setStatic(ActivityManager.class, "instance");
	}

	/** The loopj client that AsyncHttpClientUtil sends every request with. */
	public static AsyncHttpClient client() throws Exception {
		Field client = AsyncHttpClientUtil.class.getDeclaredField("client");
		client.setAccessible(true);
		// The field is static, hence the null receiver.
		return (AsyncHttpClient) client.get(null);
	}

	private static void setStatic(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** A request of AsyncHttpClientUtil, sent with the given callback. */
	public interface Request {
		void send(AsyncHttpClientUtil api, DefaultAsyncCallback callback);
	}

	/** Sends the request through the app's API client and returns the server's answer. */
	public static JSONObject call(Request request) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final String[] answer = new String[1];
		request.send(AsyncHttpClientUtil.getInstance(context), new DefaultAsyncCallback(context) {
			@Override
			public void onSuccess(String content) {
				answer[0] = content;
			}
		});
		// Only onSuccess sets the answer, so a failed request ends in the 15 s timeout.
		waitFor(() -> answer[0] != null);
		return new JSONObject(answer[0]);
	}

	/** Logs the user in the way the login screen does: user_login, then the session and the saved user. */
	public static void login(String loginName, String password) throws Exception {
		keepSession(call((api, cb) -> api.login(loginName, MD5Util.toMD5(password), cb)));
	}

	/** Registers a new user through sms_send and user_reg (password 123456) and logs it in. */
	public static void registerUser(String phone) throws Exception {
		// user_reg needs the mcode that sms_send returns, besides the SMS code itself.
		String mcode = call((api, cb) -> api.sendSMS(1, phone, null, cb)).getJSONObject("data").getString("mcode");
		keepSession(call((api, cb) -> api.reg(phone, MD5Util.toMD5(DEMO_PASSWORD), "新用户", mcode,
				ApiServer.lastSms(phone), cb)));
	}

	private static void keepSession(JSONObject answer) throws Exception {
		// "obj" holds the user as a JSON string inside the answer, so it is parsed a second time.
		UserBean user = new Gson().fromJson(answer.getJSONObject("data").getString("obj"), UserBean.class);
		MyApp.uid = user.getUid();
		MyApp.u = user.getU();
		SharedPreferencesUtil.writeUser(RuntimeEnvironment.getApplication(), user);
	}

	/** Runs the main looper, 20 ms of its clock at a time, until the condition holds (HTTP answers arrive on it). */
	public static void waitFor(BooleanSupplier condition) {
		// Fifteen seconds of wall-clock time; fail throws, so this loop never returns on timeout.
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			// idleFor runs what is due on the main looper and moves its clock 20 ms. The sleep
			// below gives real HTTP threads time to post their answers.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

	/** Taps the view that handles taps on the shown text under root. */
	public static void clickText(View root, String text) {
		View v = find(root, text);
		// Climbs from the text to the nearest ancestor with a click listener.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/**
	 * Depth first in child order: the first match wins, and null means no match.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger pulling the list down from its top and letting go. */
	public static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		// Pulls from y 10 to y 200, i.e. 190 px, and lifts at the last point.
		float[] ys = { 10, 100, 200, 200 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// Events are 20 ms apart and share the down time t, as one gesture.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0));
		}
	}

	/** The text of the screen's TextView with that id. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of every row the list's adapter makes, header part included. */
	public static List<String> rowTexts(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is made afresh from the adapter, so rows off screen are read too.
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	/** The texts of the shown TextViews under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out, false);
		return out;
	}

	/** The texts that the screen shows under root: shown TextViews inside the window's bounds. */
	public static List<String> screenTexts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out, true);
		return out;
	}

	private static void collect(View v, List<String> out, boolean onScreen) {
		// Hidden views are skipped with all their children. On screen, so are views with no part
		// in the window.
		if (v.getVisibility() != View.VISIBLE || onScreen && !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Empty texts are left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out, onScreen);
			}
		}
	}
}
