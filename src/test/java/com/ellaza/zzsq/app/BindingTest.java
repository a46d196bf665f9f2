/*
 * Drives BinDingActivity under Robolectric against the test ApiServer. The test covers the
 * validation toasts for a missing phone and code, sending a code, rejection of a wrong code, and
 * the right code finishing the screen with RESULT_OK and the phone in the result.
 */
package com.ellaza.zzsq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ellaza.zzsq.app.integrate.pay.BinDingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import api.ApiServer;

/** Binding a phone with the type 3 SMS code. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {

	@Before
	public void setUp() throws Exception {
		// Each test starts from reset state with the demo account logged in.
		TestSupport.reset();
		TestSupport.login(TestSupport.DEMO_LOGIN, TestSupport.DEMO_PASSWORD);
	}

	private static void toast(String text) {
		// Replies arrive asynchronously, so this polls until the latest toast equals text.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void bindPhone() {
		BinDingActivity activity = Robolectric.buildActivity(BinDingActivity.class).setup().get();
		EditText phone = (EditText) activity.findViewById(R.id.EditText_phone);
		EditText code = (EditText) activity.findViewById(R.id.EditText_acode);
		activity.findViewById(R.id.Btn_OK).performClick();
		toast("请输入手机号");
		phone.setText("13700137000");
		activity.findViewById(R.id.Btn_OK).performClick();
		toast("请输入验证码");

		activity.findViewById(R.id.Btn_acode).performClick();
		toast("发送成功");
		String sent = ApiServer.lastSms("13700137000");
		// Picks a code certain to differ from the one sent: 000000, unless that was sent, in which
		// case 111111.
		code.setText(sent.equals("000000") ? "111111" : "000000");
		activity.findViewById(R.id.Btn_OK).performClick();
		toast("短信验证码错误");
		// A rejected code must leave the screen open.
		assertTrue(!activity.isFinishing());

		code.setText(sent);
		activity.findViewById(R.id.Btn_OK).performClick();
		// Verification is asynchronous, so the test waits for finish before reading the result.
		TestSupport.waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("13700137000", shadowOf(activity).getResultIntent().getStringExtra(BinDingActivity.PHONE_RESULT));
	}
}
