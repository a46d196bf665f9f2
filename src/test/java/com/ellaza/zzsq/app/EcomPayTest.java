/*
 * Drives the supermarket pay screen end to end. Two products go into the local cart, but only
 * product 102 is pre-submitted through the API. The answer's data field becomes the EcomCartBean
 * that starts EcomPayActivity. The test checks the receiver, seller, quantity and price, then
 * picks a coupon through SubmitOrderTest.pickCoupon, switches between balance and online pay and
 * submits. Afterwards the newest order must be unpaid at the discounted total, and only the
 * submitted product may have left the cart.
 */
package com.ellaza.zzsq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.ellaza.zzsq.app.bean.EcomCartBean;
import com.ellaza.zzsq.app.database.CartHandler;
import com.ellaza.zzsq.app.database.DBManager;
import com.ellaza.zzsq.app.ecommerce.activity.EcomPayActivity;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The supermarket pay screen started with the cart bean its caller builds from storeOrder_submitCart. */
@RunWith(RobolectricTestRunner.class)
public class EcomPayTest {

	/**
	 * Each test starts after TestSupport.reset() and a login with the demo account, so every call
	 * the screen makes below runs as that user.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.login(TestSupport.DEMO_LOGIN, TestSupport.DEMO_PASSWORD);
	}

	@Test
	public void payWithCouponOnline() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CartHandler cart = DBManager.getInstance(context).getCartHandler();
		// Product 201 is put in the cart but left out of the pre-submit below, so the final checks
		// can show that submitting removes only the ordered product.
		SubmitOrderTest.put(cart, 102, 1, 7);
		SubmitOrderTest.put(cart, 201, 2, 1);
		// The pids and nums in this JSON must match the cart rows, here 102 with 7, which the list
		// later shows as "x7".
		JSONObject answer = TestSupport.call((api, cb) -> api.preSubmitEcoOrder("[{\"pid\":102,\"num\":7}]", cb));
		EcomCartBean bean = new Gson().fromJson(answer.getString("data"), EcomCartBean.class);
		// The bean travels under CART_DATA_KEY, the same key the screen reads its cart from.
		Intent intent = new Intent(context, EcomPayActivity.class).putExtra(EcomPayActivity.CART_DATA_KEY, bean);
		final EcomPayActivity a = Robolectric.buildActivity(EcomPayActivity.class, intent).setup().get();

		assertEquals("送至 ：张三", TestSupport.text(a, R.id.userNameTxt));
		assertEquals("便民超市", TestSupport.text(a, R.id.snameTxt));
		assertTrue(TestSupport.texts(a.findViewById(R.id.plistView)).contains("x7"));
		assertEquals("￥34.5", TestSupport.text(a, R.id.payPriceTxt));
		// The coupon count arrives after the screen is set up, so it is polled rather than
		// asserted at once.
		TestSupport.waitFor(() -> TestSupport.text(a, R.id.ucNumTxt).equals("2张可用"));

		a.findViewById(R.id.CoommView).performClick();
		// Picking coupon 12 takes the price from 34.5 to 31.5, a discount of 3.
		assertEquals(12, SubmitOrderTest.pickCoupon(a, EcomPayActivity.COMMRESULT, 2, 1).getId());
		assertEquals("￥31.5", TestSupport.text(a, R.id.payPriceTxt));

		// Balance shows the balance; back to online pay, Alipay.
		a.findViewById(R.id.YE_pay).performClick();
		// The balance text, 123.50, appears in the pay-way view only once balance pay is chosen.
		assertTrue(TestSupport.texts(a.findViewById(R.id.payWayView)).contains("123.50元"));
		a.findViewById(R.id.ZX_pay).performClick();
		a.findViewById(R.id.submitBtn).performClick();
		SubmitOrderTest.landed(a);
		// Online pay answers with a failure toast, so the order is kept at status 0 with the
		// discounted 31.50 as its total.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		JSONObject order = SubmitOrderTest.newestOrder();
		assertEquals(0, order.getInt("status"));
		assertEquals("31.50", order.getString("totalPrice"));
		assertFalse(cart.isExist(102));
		assertTrue(cart.isExist(201));
	}
}
