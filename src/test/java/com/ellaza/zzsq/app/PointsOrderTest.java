/*
 * Tests the points checkout, Pro2SecondCoinPayActivity, which receives one product as a JSON
 * string under ORDER_ITEMS. checkout waits until the user's points are shown. submit clears
 * earlier toasts and queued intents, clicks submit, then waits for either a toast or a started
 * activity. It returns the toast text, which is null when the order went through. pointsOrder buys
 * the 300-point product from 500 points, lands on Order tab page 3 and leaves 200 on the server.
 * pointsAndAddressChecks covers a stale second screen refused by the server and a new user who
 * must pick an address.
 */
package com.ellaza.zzsq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ellaza.zzsq.app.bean.AddrBean;
import com.ellaza.zzsq.app.rise.Pro2SecondCoinPayActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A points product ordered with the user's points, to the default address. */
@RunWith(RobolectricTestRunner.class)
public class PointsOrderTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/** The points checkout for one product, once the user's points have come in. */
	static Pro2SecondCoinPayActivity checkout(int pid, String title, int price) {
		// The product is given as pid, title and price, with price as a JSON string.
		Intent intent = new Intent().putExtra(Pro2SecondCoinPayActivity.ORDER_ITEMS,
				"{\"pid\":" + pid + ",\"title\":\"" + title + "\",\"price\":\"" + price + "\"}");
		Pro2SecondCoinPayActivity activity = Robolectric.buildActivity(Pro2SecondCoinPayActivity.class, intent)
				.setup().get();
		// The label matching digits shows that the points request has answered.
		TestSupport.waitFor(() -> TestSupport.text(activity, R.id.total_coin).matches("我的积分：\\d+"));
		return activity;
	}

	private static String submit(Activity activity) {
		// Clearing toasts first means a null result can only mean this click showed none.
		ShadowToast.reset();
		// Emptying the queue makes the wait below react only to an activity this click starts.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// the intents other screens started before
		}
		activity.findViewById(R.id.Btn_submit).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				|| shadowOf(activity).peekNextStartedActivity() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void pointsOrder() throws Exception {
		TestSupport.login(TestSupport.DEMO_LOGIN, TestSupport.DEMO_PASSWORD);
		Pro2SecondCoinPayActivity activity = checkout(902, "电饭煲", 2000);
		// At 500 points the 2000-point product is refused on the screen itself, with the text
		// ending in a space.
		assertEquals("我的积分：500", TestSupport.text(activity, R.id.total_coin));
		// The default address loads separately from the points, so its view is waited for before
		// its text is read.
		TestSupport.waitFor(() -> activity.findViewById(R.id.addr_con).getVisibility() == View.VISIBLE);
		assertEquals("张三    138****8000", TestSupport.text(activity, R.id.eco_order_addr_info));
		assertEquals("您的积分不足 ", submit(activity));

		Pro2SecondCoinPayActivity cup = checkout(901, "保温杯", 300);
		TestSupport.waitFor(() -> cup.findViewById(R.id.addr_con).getVisibility() == View.VISIBLE);
		assertNull(submit(cup));
		Intent landing = shadowOf(cup).getNextStartedActivity();
		assertEquals(2, landing.getIntExtra("KEY_ACTION", -1));
		assertEquals(3, landing.getIntExtra("KEY_CHILD_ACTION", -1));
		View page = OrderTabTest.page(OrderTabTest.main(landing).get(), 3);
		// Page 3 now holds three points orders, the new one first.
		assertEquals(3, OrderTabTest.rows(page));
		assertEquals("保温杯", TestSupport.texts(OrderTabTest.list(page).getChildAt(1)).get(0));
		// 500 points less the 300 spent leaves 200 on the server.
		assertEquals("200", TestSupport.call((api, cb) -> api.loadPoint(cb)).getJSONObject("data")
				.getString("point"));
	}

	/** The points are checked on the screen and again by the server; no default address means picking one. */
	@Test
	public void pointsAndAddressChecks() throws Exception {
		TestSupport.login(TestSupport.DEMO_LOGIN, TestSupport.DEMO_PASSWORD);
		Pro2SecondCoinPayActivity first = checkout(901, "保温杯", 300);
		// Both screens load 500 points before either submits, so the second screen's own check
		// still passes.
		Pro2SecondCoinPayActivity second = checkout(901, "保温杯", 300);
		TestSupport.waitFor(() -> second.findViewById(R.id.addr_con).getVisibility() == View.VISIBLE);
		assertNull(submit(first));
		// the second screen still shows 500 points; the server has 200 left
		assertEquals("积分不足", submit(second));
		// A server refusal starts no activity, so the user stays on the checkout.
		assertNull(shadowOf(second).getNextStartedActivity());

		TestSupport.registerUser("13700137000");
		Pro2SecondCoinPayActivity activity = checkout(903, "雨伞", 150);
		// A new user has no default address, so the address block stays hidden and submit asks for
		// one first.
		assertEquals(View.GONE, activity.findViewById(R.id.addr_con).getVisibility());
		assertEquals("请选择地址 ", submit(activity));
		activity.findViewById(R.id.ecommerce_order_address).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The address picker is started with ADDRESSREQUESTCODE, and the result is handed back
		// under that code.
		assertEquals(Pro2SecondCoinPayActivity.ADDRESSREQUESTCODE, pick.requestCode);
		AddrBean addr = new Gson().fromJson(
				"{\"aid\":7,\"userName\":\"王五\",\"cellPhone\":\"13700137000\",\"address\":\"幸福小区1号楼\"}",
				AddrBean.class);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_DATA", addr));
		// The phone 13700137000 is shown as 137****7000, with its middle four digits masked.
		assertEquals("王五    137****7000", TestSupport.text(activity, R.id.eco_order_addr_info));
		// Once an address is set, the screen's own points check refuses the 150-point product,
		// with the same text as for the 2000-point one.
		assertEquals("您的积分不足 ", submit(activity));
	}
}
