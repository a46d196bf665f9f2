/*
 * Drives EcommerceSubmitOrderActivity from the intent the cart builds: a JSON list of product ids
 * and counts, plus a seller id. It then picks coupons through IntegrateCommActivity and submits
 * under each pay method. A submit that passes the screen's checks creates an order on the server
 * before any payment, and the screen then starts MainActivity on the order tab. Results are
 * therefore read from the server's order list and from the local cart. A failed or cancelled
 * online payment leaves the order at status 0, paying on delivery gives 2, and paying by balance
 * gives 1.
 */
package com.ellaza.zzsq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zzsq.app.activity.MainActivity;
import com.ellaza.zzsq.app.bean.CartItemBean;
import com.ellaza.zzsq.app.bean.PrivilegeBean;
import com.ellaza.zzsq.app.constants.AppIntent;
import com.ellaza.zzsq.app.database.CartHandler;
import com.ellaza.zzsq.app.database.DBManager;
import com.ellaza.zzsq.app.ecommerce.activity.EcommerceSubmitOrderActivity;
import com.ellaza.zzsq.app.integrate.pay.IntegrateCommActivity;
import com.ellaza.zzsq.app.wxapi.WXPayEntryActivity;
import com.unionpay.uppay.PayActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The supermarket checkout from the cart with picking a coupon, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTest {

	/**
	 * The local cart, used to check which rows a submitted order removes.
	 */
	private CartHandler cart;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// Orders, balance and address belong to the demo account in every test here.
		TestSupport.login(TestSupport.DEMO_LOGIN, TestSupport.DEMO_PASSWORD);
		// reset nulled the DBManager singleton, so this handle belongs to this test's fresh
		// instance.
		cart = DBManager.getInstance(RuntimeEnvironment.getApplication()).getCartHandler();
	}

	/** The checkout as the cart starts it for one seller's items, once its minimum and coupons are in. */
	private ActivityController<EcommerceSubmitOrderActivity> open(String items, int sid) {
		Intent intent = AppIntent.getMarcketPreSubmitOrderActivity(RuntimeEnvironment.getApplication());
		intent.putExtra("ORDER_ITEMS", items);
		intent.putExtra("SID_KEY", sid);
		final ActivityController<EcommerceSubmitOrderActivity> c = Robolectric
				.buildActivity(EcommerceSubmitOrderActivity.class, intent).setup();
		// One of the two coupon containers becomes visible once the coupon answer is in, so either
		// one ends the wait.
		TestSupport.waitFor(() -> c.get().findViewById(R.id.minusShowCon).getVisibility() == View.VISIBLE
				|| c.get().findViewById(R.id.nominusShowCon).getVisibility() == View.VISIBLE);
		return c;
	}

	/**
	 * Only the local cart row: the screen shows pid 102 at ￥4.50 although this stores "1", so the
	 * screen does not take its prices from this row.
	 */
	static void put(CartHandler cart, int pid, int sid, int num) {
		CartItemBean item = new CartItemBean();
		item.setId(pid);
		item.setNum(num);
		item.setSellerId(sid);
		item.setPrice("1");
		item.setSendUpPrices("0");
		cart.addCartItem(item);
	}

	/** Opens the coupon list the pay screen asks for, taps row `which`, hands the answer back. */
	static PrivilegeBean pickCoupon(Activity payScreen, int requestCode, int count, int which) {
		ShadowActivity.IntentForResult asked = shadowOf(payScreen).getNextStartedActivityForResult();
		// The start for a result is also recorded as a plain started activity; dropping it keeps
		// started() and landed() from later returning the coupon list.
		shadowOf(payScreen).getNextStartedActivity();
		assertEquals(IntegrateCommActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(requestCode, asked.requestCode);
		IntegrateCommActivity comm = Robolectric.buildActivity(IntegrateCommActivity.class, asked.intent).setup().get();
		ListView list = (ListView) comm.findViewById(R.id.listview);
		assertEquals(count, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(which, null, list), which, list.getAdapter().getItemId(which));
		assertTrue(comm.isFinishing());
		Intent result = shadowOf(comm).getResultIntent();
		// Hands the list's result back to the pay screen as onActivityResult would.
		shadowOf(payScreen).receiveResult(asked.intent, shadowOf(comm).getResultCode(), result);
		return (PrivilegeBean) result.getSerializableExtra("REQ_RESULT");
	}

	/** Waits for the screen to start another and returns its intent. */
	static Intent started(Activity a) {
		final Intent[] started = new Intent[1];
		// The start comes after the server answers, so it is polled; the assignment inside the
		// condition keeps the intent that was found.
		TestSupport.waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Waits for the screen to start the Order tab's page 0 and returns that intent. */
	static Intent landed(Activity a) {
		Intent main = started(a);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// KEY_ACTION 2 selects the tab tagged "tab2" and KEY_CHILD_ACTION 0 selects its first
		// page, as the last checks of the first test show.
		assertEquals(2, main.getIntExtra("KEY_ACTION", -1));
		assertEquals(0, main.getIntExtra("KEY_CHILD_ACTION", -1));
		return main;
	}

	static JSONObject newestOrder() throws Exception {
		return orders().getJSONArray("items").getJSONObject(0);
	}

	/** The first page of store orders, newest first, as storeOrder_list answers. */
	static JSONObject orders() throws Exception {
		return TestSupport.call((api, cb) -> api.orderSeller(0, cb)).getJSONObject("data");
	}

	@Test
	public void checkoutWithCouponPaysOnlineByAlipay() throws Exception {
		put(cart, 102, 1, 7);
		// A second seller's item that is not in this order, so it must stay in the cart.
		put(cart, 201, 2, 1);
		// Built before the checkout so the landing intent can be delivered to it later.
		ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
		EcommerceSubmitOrderActivity a = open("[{\"pid\":102,\"num\":7}]", 1).get();
		assertEquals("张三    138****8000", TestSupport.text(a, R.id.eco_order_addr_info));
		assertEquals("123.50元", TestSupport.text(a, R.id.balance_num));
		assertEquals("便民超市", TestSupport.text(a, R.id.Eco_seller_title));
		List<String> item = TestSupport.texts(a.findViewById(R.id.Eco_pro_itemcon));
		assertTrue(item.contains("红烧牛肉面") && item.contains("X7") && item.contains("￥4.50"));
		assertEquals("￥3.00", TestSupport.text(a, R.id.Eco_order_trans));
		// 7 × ￥4.50 = ￥31.50 of goods, plus ￥3.00 freight, gives ￥34.50.
		assertEquals("应付金额：￥34.50", TestSupport.text(a, R.id.order_total_fee));
		assertEquals("2张可用", TestSupport.text(a, R.id.Eco_show_num));

		a.findViewById(R.id.Eco_Btn).performClick();
		PrivilegeBean coupon = pickCoupon(a, EcommerceSubmitOrderActivity.COMMRESULT, 2, 0);
		assertEquals(11, coupon.getId());
		// Coupon 11 takes ￥5 off: 34.50 − 5 = 29.5, shown without a trailing zero while the server
		// records "29.50".
		assertEquals("应付金额：￥29.5", TestSupport.text(a, R.id.order_total_fee));

		a.findViewById(R.id.Btn_submit).performClick();
		Intent main = landed(a);
		// The Alipay payment fails here, yet the order exists and the screen still lands on the
		// order tab.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		JSONObject order = newestOrder();
		// The first order created after reset gets oid 4003.
		assertEquals(4003, order.getInt("oid"));
		assertEquals(0, order.getInt("status"));
		assertEquals("29.50", order.getString("totalPrice"));
		assertFalse(cart.isExist(102));
		// Only the ordered product leaves the cart.
		assertTrue(cart.isExist(201));

		tabs.pause().newIntent(main).resume();
		View orders = tabs.get().getSupportFragmentManager().findFragmentByTag("tab2").getView();
		assertEquals(0, ((ViewPager) orders.findViewById(R.id.viewpager)).getCurrentItem());
		// The badge counts the one row left, pid 201.
		assertEquals("1", TestSupport.text(tabs.get(), R.id.TextView_cart_count));
	}

	@Test
	public void onDeliveryWeChatAndUnionPay() throws Exception {
		put(cart, 102, 1, 7);
		EcommerceSubmitOrderActivity a = open("[{\"pid\":102,\"num\":7}]", 1).get();
		// Paying on delivery has no payment step, so the order goes straight to status 2.
		a.findViewById(R.id.Ecommerce_pay_offline).performClick();
		a.findViewById(R.id.Btn_submit).performClick();
		landed(a);
		assertEquals(2, newestOrder().getInt("status"));
		assertFalse(cart.isExist(102));

		// WeChat: its stand-in answers through WXPayEntryActivity, seen when the screen resumes.
		ActivityController<EcommerceSubmitOrderActivity> c = open("[{\"pid\":102,\"num\":7}]", 1);
		c.get().findViewById(R.id.wxpayCon).performClick();
		c.get().findViewById(R.id.Btn_submit).performClick();
		Intent wx = started(c.get());
		assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
		Robolectric.buildActivity(WXPayEntryActivity.class, wx).create();
		c.pause().resume();
		landed(c.get());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, newestOrder().getInt("status"));

		// UnionPay: its stand-in pay screen answers "cancel" as the screen's activity result.
		a = open("[{\"pid\":102,\"num\":7}]", 1).get();
		a.findViewById(R.id.bankpayCon).performClick();
		a.findViewById(R.id.Btn_submit).performClick();
		Intent up = started(a);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, up).create().get();
		// The pay screen's result code and intent are fed back to the checkout as its activity
		// result.
		shadowOf(a).receiveResult(up, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
		landed(a);
		// The third order of this test, after 4003 for delivery and 4004 for WeChat.
		assertEquals(4005, newestOrder().getInt("oid"));
		assertEquals(0, newestOrder().getInt("status"));
	}

	@Test
	public void balanceMustCoverTheTotal() throws Exception {
		// 59 water + 1 noodles + 3.00 freight = 125.50, over the 123.50 balance.
		EcommerceSubmitOrderActivity a = open("[{\"pid\":101,\"num\":59},{\"pid\":102,\"num\":1}]", 1).get();
		a.findViewById(R.id.Ecommerce_pay_balance).performClick();
		// The shortfall row shows while the balance is below the total.
		assertEquals(View.VISIBLE, a.findViewById(R.id.balance_left_con).getVisibility());
		a.findViewById(R.id.Btn_submit).performClick();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		// Still 12 orders: the refused submit created none.
		assertEquals(12, orders().getInt("total"));

		// 58 water: 123.50, just the balance.
		a = open("[{\"pid\":101,\"num\":58},{\"pid\":102,\"num\":1}]", 1).get();
		a.findViewById(R.id.Ecommerce_pay_balance).performClick();
		// A balance equal to the total counts as enough, so the shortfall row hides.
		assertEquals(View.GONE, a.findViewById(R.id.balance_left_con).getVisibility());
		a.findViewById(R.id.Btn_submit).performClick();
		landed(a);
		assertEquals(1, newestOrder().getInt("status"));
		assertEquals("123.50", newestOrder().getString("totalPrice"));
	}

	@Test
	public void couponsOfferedByThresholdAndSeller() {
		// 便民超市 at 30.00: its own 3-off-over-20, not the any-seller 5-off-over-30 (over, not at).
		EcommerceSubmitOrderActivity a = open("[{\"pid\":102,\"num\":6}]", 1).get();
		a.findViewById(R.id.Eco_Btn).performClick();
		// A single coupon is offered, and it is 12.
		assertEquals(12, pickCoupon(a, EcommerceSubmitOrderActivity.COMMRESULT, 1, 0).getId());

		// 鲜果坊 at 32.20: the any-seller coupon, not 便民超市's.
		a = open("[{\"pid\":201,\"num\":4}]", 2).get();
		a.findViewById(R.id.Eco_Btn).performClick();
		assertEquals(11, pickCoupon(a, EcommerceSubmitOrderActivity.COMMRESULT, 1, 0).getId());

		// 日用百货 at 21.80: none, and the coupon row opens nothing.
		a = open("[{\"pid\":403,\"num\":2}]", 4).get();
		// With no coupon for this order, the no-coupon container shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.nominusShowCon).getVisibility());
		a.findViewById(R.id.Eco_Btn).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
