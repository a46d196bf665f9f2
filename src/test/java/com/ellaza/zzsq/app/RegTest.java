/*
 * Drives phone registration through its two screens: RegPhoneActivity checks the phone and captcha
 * and, once the server accepts them, starts RegActivity with the phone as an extra. RegActivity
 * then checks the SMS code, name and password and, on success, fills MyApp.uid and the saved user.
 * The captcha and SMS codes are read back from ApiServer after it issues them. A further test
 * checks that login carries its credentials in the request body.
 */
package com.ellaza.zzsq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.zzsq.app.activity.user.RegActivity;
import com.ellaza.zzsq.app.activity.user.RegPhoneActivity;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.net.DefaultAsyncCallback;
import com.ellaza.zzsq.app.util.MD5Util;
import com.ellaza.zzsq.app.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;

/** Registering by phone, captcha and SMS code, and the checks on the way. */
@RunWith(RobolectricTestRunner.class)
public class RegTest {

	/**
	 * Typed on step 1, then used to look up the SMS the server sent and to check the saved login
	 * name.
	 */
	private static final String PHONE = "13911112222";

	@Before
	public void setUp() throws Exception {
		// Restarts the server from its seed state and clears the session and singletons, so no
		// test sees another's user or captcha.
		TestSupport.reset();
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A code of the same length that is not the given one. */
	private static String other(String code) {
		// Replaces every character with "1" if the code starts with "0", else with "0", so the
		// first character always differs: "0123" gives "1111" and "4821" gives "0000".
		return code.replaceAll(".", code.startsWith("0") ? "1" : "0");
	}

	/** Step 1 as far as the SMS: returns the intent that opens step 2, or null. */
	private static Intent sendCode(RegPhoneActivity activity, boolean rightCaptcha) {
		ImageView img = (ImageView) activity.findViewById(R.id.ImgCode);
		// The image becomes a bitmap once the captcha request has been answered, so lastCheckCode
		// below returns the code that was issued.
		TestSupport.waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
		type(activity, R.id.EditText_phone, PHONE);
		String captcha = ApiServer.lastCheckCode();
		type(activity, R.id.EditCodeText, rightCaptcha ? captcha : other(captcha));
		// Clears any older toast, so the wait below ends only on the answer to this click.
		ShadowToast.reset();
		activity.findViewById(R.id.Btn_reg).performClick();
		// Success finishes step 1 and a refusal shows a toast; either ends the wait.
		TestSupport.waitFor(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		// Null when the request is refused, since nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void registersWithCaptchaAndSmsCode() {
		RegPhoneActivity step1 = Robolectric.buildActivity(RegPhoneActivity.class).setup().get();
		Intent next = sendCode(step1, true);
		assertEquals(RegActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(PHONE, next.getStringExtra(RegActivity.KEY_PHONE));

		RegActivity step2 = Robolectric.buildActivity(RegActivity.class, next).setup().get();
		TextView resend = (TextView) step2.findViewById(R.id.Btn_acode);
		// The countdown already runs when step 2 opens, because step 1 sent the SMS, and the
		// resend button stays disabled meanwhile.
		assertEquals("90秒后重发", resend.getText().toString());
		assertFalse(resend.isEnabled());
		type(step2, R.id.EditText_acode, ApiServer.lastSms(PHONE));
		type(step2, R.id.EditText_name, "小明");
		type(step2, R.id.EditText_password, "secret");
		step2.findViewById(R.id.Btn_reg).performClick();
		TestSupport.waitFor(() -> MyApp.uid != null);
		assertTrue(step2.isFinishing());
		assertEquals(PHONE, SharedPreferencesUtil.getUser(step2).getLoginName());
		assertEquals(MyApp.u, SharedPreferencesUtil.getUser(step2).getU());
	}

	/** The login name and password go to the server in the request body, not in the URL. */
	@Test
	public void loginSendsCredentialsInTheBody() {
		Context context = RuntimeEnvironment.getApplication();
		String[] answer = new String[1];
		DefaultAsyncCallback callback = new DefaultAsyncCallback(context) {
			@Override
			public void onSuccess(String content) {
				answer[0] = content;
			}
		};
		AsyncHttpClientUtil.getInstance(context).login(TestSupport.DEMO_LOGIN,
				MD5Util.toMD5(TestSupport.DEMO_PASSWORD), callback);
		TestSupport.waitFor(() -> answer[0] != null);
		assertTrue(answer[0].contains("\"code\":200"));
		// A null raw query means the URI carries no query string at all.
		assertNull(callback.getRequestURI().getRawQuery());
	}

	@Test
	public void emptyFieldsWrongCaptchaAndWrongSmsCodeAreRefused() throws Exception {
		RegPhoneActivity step1 = Robolectric.buildActivity(RegPhoneActivity.class).setup().get();
		step1.findViewById(R.id.Btn_reg).performClick();
		// These prompts come at once on the click, before any request, so no wait is needed; the
		// phone is checked before the captcha.
		assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
		type(step1, R.id.EditText_phone, PHONE);
		step1.findViewById(R.id.Btn_reg).performClick();
		assertEquals("请输入图形验证码！", ShadowToast.getTextOfLatestToast());
		assertNull(sendCode(step1, false));
		assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());

		Intent next = sendCode(step1, true);
		RegActivity step2 = Robolectric.buildActivity(RegActivity.class, next).setup().get();
		step2.findViewById(R.id.Btn_reg).performClick();
		assertEquals("请输入正确的验证码！", ShadowToast.getTextOfLatestToast());
		// A wrong code of the right length passes the local check, so the next prompt is about the
		// name; only the server rejects the code, as the last checks show.
		type(step2, R.id.EditText_acode, other(ApiServer.lastSms(PHONE)));
		step2.findViewById(R.id.Btn_reg).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(step2, R.id.EditText_name, "小明");
		step2.findViewById(R.id.Btn_reg).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(step2, R.id.EditText_password, "secret");
		// Cleared so the wait below ends on the server's answer and not on the last local prompt.
		ShadowToast.reset();
		step2.findViewById(R.id.Btn_reg).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		// A refused registration leaves no session and keeps step 2 open.
		assertNull(MyApp.uid);
		assertFalse(step2.isFinishing());
	}
}
