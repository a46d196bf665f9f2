package com.ellaza.zzsq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zzsq.app.bean.AddrBean;
import com.ellaza.zzsq.app.bean.OrderCartBean;
import com.ellaza.zzsq.app.bean.PrivilegeBean;
import com.ellaza.zzsq.app.integrate.pay.IntegrateCommActivity;
import com.ellaza.zzsq.app.order.pay.OrderPayActivity;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The food order checkout, started with the cart the server's eatOrder_submitCart makes. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.login(TestSupport.DEMO_LOGIN, TestSupport.DEMO_PASSWORD);
	}

	/** The checkout as the food cart opens it, once the coupons have come in. */
	static OrderPayActivity checkout(String pitems) throws Exception {
		JSONArray items = new JSONArray(pitems);
		String data = TestSupport.call((api, cb) -> api.loadOrderCart(items, cb))
				.getJSONObject("data").toString();
		Intent intent = new Intent().putExtra(OrderPayActivity.CART_DATA_KEY,
				new Gson().fromJson(data, OrderCartBean.class));
		OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> activity.findViewById(R.id.ChooseCnTxt).getVisibility() != View.VISIBLE
				|| TestSupport.text(activity, R.id.ucNumTxt).endsWith("张可用"));
		return activity;
	}

	/** Taps the coupon row and hands the picker's answer back to the checkout. */
	static void chooseCoupon(OrderPayActivity activity, int row) {
		activity.findViewById(R.id.CoommView).performClick();
		// Starting for result also queues a plain started intent. Draining it keeps landing() from
		// mistaking the picker for the landing screen.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).getNextStartedActivity();
		// The picker is built from the checkout's own request, so it sees the total and seller the
		// checkout sent.
		IntegrateCommActivity picker = Robolectric.buildActivity(IntegrateCommActivity.class, request.intent)
				.setup().get();
		ListView list = (ListView) picker.findViewById(R.id.listview);
		// Rows count from 0 in the picker's list. The row must already be laid out for getChildAt
		// to return it.
		list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
		// Robolectric does not pass results between activities, so the picker's result code and
		// intent are handed back here.
		shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	/** The intent the screen lands with: the Order tab, page 1. */
	static Intent landing(OrderPayActivity activity) {
		// Submitting is asynchronous. The landing intent appears only after the server answers.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("KEY_ACTION", -1));
		assertEquals(1, intent.getIntExtra("KEY_CHILD_ACTION", -1));
		return intent;
	}

	/** The newest order on the Order tab page 1 that the intent shows. */
	static View newestFoodOrder(Intent landing, int rows) {
		View page = OrderTabTest.page(OrderTabTest.main(landing).get(), 1);
		assertEquals(rows, OrderTabTest.rows(page));
		// Child 0 is the list's header view, so child 1 is the first order row.
		return OrderTabTest.list(page).getChildAt(1);
	}

	@Test
	public void foodCheckout() throws Exception {
		// 601 x6: 136.00 is more than the balance of 123.50
		OrderPayActivity activity = checkout("[{\"pid\":601,\"num\":6}]");
		activity.findViewById(R.id.YE_pay).performClick();
		activity.findViewById(R.id.submitBtn).performClick();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		// The balance check refuses on the screen, so nothing is started.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// 601 + 602 + freight 4 = 46.00: coupons 11 (any seller, over 30) and 14 (this seller, over 25)
		activity = checkout("[{\"pid\":601,\"num\":1},{\"pid\":602,\"num\":1}]");
		assertEquals("老王小厨", TestSupport.text(activity, R.id.snameTxt));
		assertEquals("2张可用", TestSupport.text(activity, R.id.ucNumTxt));
		assertEquals("送至 ：张三", TestSupport.text(activity, R.id.userNameTxt));
		assertTrue(TestSupport.text(activity, R.id.TimeTxt).matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));
		// Row 1 of the picker takes 4 off: 46.00 - 4 = 42.0.
		chooseCoupon(activity, 1);
		assertEquals("优惠￥4", TestSupport.text(activity, R.id.ChooseCnTxt));
		assertEquals("￥42.0", TestSupport.text(activity, R.id.payPriceTxt));
		activity.findViewById(R.id.YE_pay).performClick();
		activity.findViewById(R.id.submitBtn).performClick();
		// The demo user has 4 food orders. This paid one makes 5, and the unpaid one below makes
		// 6.
		View row = newestFoodOrder(landing(activity), 5);
		assertEquals("已付款", ((TextView) row.findViewById(R.id.TextView_item_status)).getText().toString());
		assertEquals("￥42.00", ((TextView) row.findViewById(R.id.TextView_item_price)).getText().toString());

		// online pay (Alipay chosen by default): the stand-in answers unpaid, the order stays unpaid
		activity = checkout("[{\"pid\":602,\"num\":2}]");
		activity.findViewById(R.id.submitBtn).performClick();
		row = newestFoodOrder(landing(activity), 6);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("待付款", ((TextView) row.findViewById(R.id.TextView_item_status)).getText().toString());
		// 20.00 x 2 + 4 = 44.00.
		assertEquals("￥44.00", ((TextView) row.findViewById(R.id.TextView_item_price)).getText().toString());
	}

	/**
	 * A coupon needs a total over its minimum; an order the server refuses leaves the screen usable; the
	 * balance is checked against the total less the coupon.
	 */
	@Test
	public void checkoutRules() throws Exception {
		// 602 + 603 x3 + freight 4 = 30.00: coupon 11 (over 30) is not usable yet, 14 (over 25) is
		OrderPayActivity activity = checkout("[{\"pid\":602,\"num\":1},{\"pid\":603,\"num\":3}]");
		// The total equals coupon 11's minimum of 30 exactly and it is not offered, so the minimum
		// must be exceeded.
		assertEquals("1张可用", TestSupport.text(activity, R.id.ucNumTxt));
		// 604 + freight 4 = 12.00: none; the server refuses it, under the seller's minimum of 20
		activity = checkout("[{\"pid\":604,\"num\":1}]");
		assertEquals("无可用优惠券", TestSupport.text(activity, R.id.tv_used));
		assertEquals(View.GONE, activity.findViewById(R.id.ucNumTxt).getVisibility());
		activity.findViewById(R.id.submitBtn).performClick();
		TestSupport.waitFor(() -> "未达到起送价格20元".equals(ShadowToast.getTextOfLatestToast()));
		// After the server refuses, the progress dialog is closed so the screen can be used again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// 601 x5 + 603 x5 + freight 4 = 124.00, over the balance 123.50 until coupon 11 takes 5 off
		activity = checkout("[{\"pid\":601,\"num\":5},{\"pid\":603,\"num\":5}]");
		activity.findViewById(R.id.YE_pay).performClick();
		View warning = activity.findViewById(R.id.warningVieww);
		// 124.00 is over the 123.50 balance, so the warning shows. After coupon 11 at row 0 takes
		// 5 off, 119.00 fits.
		assertEquals(View.VISIBLE, warning.getVisibility());
		chooseCoupon(activity, 0);
		assertEquals(View.GONE, warning.getVisibility());
		activity.findViewById(R.id.submitBtn).performClick();
		landing(activity);
	}

	/** A coupon worth a fraction of a yuan comes off the total as it is. */
	@Test
	public void fractionalCoupon() throws Exception {
		// 601 + 602 + freight 4 = 46.00
		OrderPayActivity activity = checkout("[{\"pid\":601,\"num\":1},{\"pid\":602,\"num\":1}]");
		activity.findViewById(R.id.CoommView).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		PrivilegeBean coupon = new Gson().fromJson("{\"id\":11,\"type\":1,\"sum\":\"2.5\",\"lastSum\":\"30\"}",
				PrivilegeBean.class);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("REQ_RESULT", coupon));
		// 46.00 - 2.5 = 43.5, with no rounding to whole yuan.
		assertEquals("￥43.5", TestSupport.text(activity, R.id.payPriceTxt));
	}

	/** A cart without its order object still opens; paying by balance to a picked address goes to the server. */
	@Test
	public void cartWithoutOrderObject() throws Exception {
		JSONArray items = new JSONArray("[{\"pid\":601,\"num\":1}]");
		JSONObject data = TestSupport.call((api, cb) -> api.loadOrderCart(items, cb)).getJSONObject("data");
		// Without "obj" the cart carries no address, so the first submit asks for one.
		data.remove("obj");
		Intent intent = new Intent().putExtra(OrderPayActivity.CART_DATA_KEY,
				new Gson().fromJson(data.toString(), OrderCartBean.class));
		OrderPayActivity activity = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
		activity.findViewById(R.id.submitBtn).performClick();
		assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.YE_pay).performClick();
		activity.findViewById(R.id.addressView).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// Drains the plain copy of the address request so landing() sees only the landing intent.
		shadowOf(activity).getNextStartedActivity();
		AddrBean addr = new Gson().fromJson("{\"aid\":1,\"userName\":\"张三\",\"cellPhone\":\"13800138000\",\"address\":\"幸福小区3号楼\"}",
				AddrBean.class);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_DATA", addr));
		activity.findViewById(R.id.submitBtn).performClick();
		landing(activity);
	}
}
