/*
 * Opens MainActivity on the user tab and checks the account header, the balance and the coupon
 * marker, both logged out and logged in as the demo account. It also checks which screen each
 * tapped row starts. Logged out, the address row starts the login screen while the more row opens
 * directly; logged in, the balance and coupon rows open their own screens.
 */
package com.ellaza.zzsq.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ellaza.zzsq.app.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user centre, logged out and logged in as the demo account, and where its rows lead. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

	@Before
	public void setUp() throws Exception {
		// Clears any session, so the first test sees the logged-out defaults.
		TestSupport.reset();
	}

	private static MainActivity openUserTab() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.Btn_tab_user).performClick();
		return activity;
	}

	private static int couponMarker(MainActivity activity) {
		// Returns the visibility of the red marker image inside the coupons row.
		return activity.findViewById(R.id.Row_myCoupons).findViewById(R.id.ImageView_red_img).getVisibility();
	}

	@Test
	public void loggedOutShowsDefaultsAndRowsAskForLogin() {
		MainActivity activity = openUserTab();
		assertEquals("点击登录", TestSupport.text(activity, R.id.headName));
		assertEquals("￥0.00", TestSupport.text(activity, R.id.Balance_txt));
		assertEquals(View.GONE, couponMarker(activity));

		activity.findViewById(R.id.Row_myAddress).performClick();
		assertEquals("com.ellaza.zzsq.app.activity.user.LoginActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.Row_more).performClick();
		assertEquals("com.ellaza.zzsq.app.activity.MoreActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInShowsAccountBalanceAndCouponMarker() throws Exception {
		TestSupport.login(TestSupport.DEMO_LOGIN, TestSupport.DEMO_PASSWORD);
		MainActivity activity = openUserTab();
		// The balance arrives from the server after the tab opens, so the test waits for it.
		TestSupport.waitFor(() -> TestSupport.text(activity, R.id.Balance_txt).equals("￥123.50"));
		assertEquals("演示用户", TestSupport.text(activity, R.id.headName));
		// The marker shows for the demo account, which has coupons.
		assertEquals(View.VISIBLE, couponMarker(activity));

		activity.findViewById(R.id.Row_list_balance).performClick();
		assertEquals("com.ellaza.zzsq.app.activity.user.MyWithDrawActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.Row_myCoupons).performClick();
		assertEquals("com.ellaza.zzsq.app.activity.user.MyPrivilegeActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
