/*
 * Runs MainActivity under Robolectric and checks the cart through its database handler, the home
 * feed's add buttons, the cart tab's list and the tab badge. Tests seed the cart directly with
 * put, read rows by asking the adapter for fresh views, and find buttons by id with all, because
 * one row can hold several items' buttons. The checks cover merging repeated adds, per-seller
 * grouping, removing an item at zero, the login gate and per-seller minimum on settle, the
 * checkout intent, and clearing.
 */
package com.ellaza.zzsq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zzsq.app.activity.MainActivity;
import com.ellaza.zzsq.app.bean.CartItemBean;
import com.ellaza.zzsq.app.database.CartHandler;
import com.ellaza.zzsq.app.database.DBManager;
import com.ellaza.zzsq.app.ecommerce.activity.EcommerceSubmitOrderActivity;
import com.ellaza.zzsq.app.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding to the cart from the home feed, the cart tab, and the cart's rules. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	private MainActivity main;
	private CartHandler cart;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		cart = DBManager.getInstance(main).getCartHandler();
	}

	/** The list's row at that position, as the list builds it (rows hold the real listeners). */
	static View row(ListView list, int position) {
		// Passes a null convertView, so each call rebuilds the row from current adapter data. Call
		// it again after a click to see new values.
		return list.getAdapter().getView(position, null, list);
	}

	/** The views with that id under root, in layout order. */
	static List<View> all(View root, int id) {
		// Depth-first with the parent before its children, so get(0) is the first item's view in a
		// group row.
		List<View> out = new ArrayList<View>();
		if (root.getId() == id) {
			out.add(root);
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				out.addAll(all(((android.view.ViewGroup) root).getChildAt(i), id));
			}
		}
		return out;
	}

	private String badge() {
		TextView badge = (TextView) main.findViewById(R.id.TextView_cart_count);
		// A hidden badge reads as "", so an empty result means the badge is not shown.
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	private ListView cartList() {
		return (ListView) main.getSupportFragmentManager().findFragmentByTag("tab1").getView()
				.findViewById(R.id.listview);
	}

	/**
	 * Writes straight to the cart table, bypassing the UI. Price and sendUp are strings, as
	 * CartItemBean stores them.
	 */
	private void put(int pid, int sid, String price, String sendUp, int num) {
		CartItemBean item = new CartItemBean();
		item.setId(pid);
		item.setNum(num);
		item.setSellerId(sid);
		item.setSellerName("S" + sid);
		item.setTitle("P" + pid);
		item.setPrice(price);
		item.setSendUpPrices(sendUp);
		cart.addCartItem(item);
	}

	@Test
	public void addFromHomeFeed() {
		final HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
		// The feed loads asynchronously, so row positions are only valid once mData is filled.
		TestSupport.waitFor(() -> !home.mData.isEmpty());
		ListView feed = (ListView) home.getView().findViewById(R.id.xlistview);
		// Rows: the list's pull header, the feed's header part, then the sellers (便民超市 first).
		View seller = row(feed, 2);
		assertEquals("便民超市", ((TextView) seller.findViewById(R.id.SnameTxt)).getText().toString());
		// The first add button in the seller row, which the assertions below show is product 101
		// of seller 1.
		View add = all(seller, R.id.Btn_add).get(0);

		add.performClick();
		CartItemBean item = cart.getCartItem(101);
		assertEquals(1, item.getNum());
		assertEquals(1, item.getSellerId());
		assertEquals("便民超市", item.getSellerName());
		assertEquals(2f, Float.parseFloat(item.getPrice()), 0.001f);
		assertEquals(20f, Float.parseFloat(item.getSendUpPrices()), 0.001f);
		assertEquals("1", badge());

		add.performClick();
		// A second add of the same product merges into one cart line with num 2 instead of adding
		// a line.
		assertEquals(1, cart.getCart().size());
		assertEquals(2, cart.getCartItem(101).getNum());
		assertEquals("2", badge());
	}

	@Test
	public void cartTab() throws Exception {
		put(201, 2, "6.80", "30.0", 1);
		put(101, 1, "2.00", "20.0", 1);
		put(202, 2, "4.20", "30.0", 1);
		main.findViewById(R.id.Btn_tab_cart).performClick();
		ListView list = cartList();
		// Three items from two sellers become two groups. Seller 2, put first, shows first.
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("S2", ((TextView) first.findViewById(R.id.TextView_item_sname)).getText().toString());
		// One TextView_item_num per item in the group: 201 and 202.
		assertEquals(2, all(first, R.id.TextView_item_num).size());
		assertEquals("S1", ((TextView) row(list, 1).findViewById(R.id.TextView_item_sname)).getText().toString());

		// + and - on 便民超市's line; - from 1 removes it and its group.
		all(row(list, 1), R.id.Btn_add).get(0).performClick();
		assertEquals(2, cart.getCartItem(101).getNum());
		assertEquals("2", ((TextView) row(list, 1).findViewById(R.id.TextView_item_num)).getText().toString());
		// The badge sums quantities: 1 + 1 + 2 = 4.
		assertEquals("4", badge());
		all(row(list, 1), R.id.Btn_reduce).get(0).performClick();
		// Two reduces take 101 from 2 to 1 to 0. At zero the item is deleted, and as seller 1's
		// only item its group goes too, leaving a badge of 1 + 1 = 2.
		all(row(list, 1), R.id.Btn_reduce).get(0).performClick();
		assertFalse(cart.isExist(101));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("2", badge());

		// Settle logged out: the login screen.
		row(list, 0).findViewById(R.id.Btn_submit).performClick();
		// Settling while logged out only opens the login screen.
		assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));

		// Logged in, 11.00 of 鲜果坊's 30: the minimum toast, nothing started.
		TestSupport.login(TestSupport.DEMO_LOGIN, TestSupport.DEMO_PASSWORD);
		row(list, 0).findViewById(R.id.Btn_submit).performClick();
		// Seller 2's total is 6.80 + 4.20 = 11.00, below its sendUp of 30.
		assertEquals("未达到起送价格30元", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		// 3 more apples: 31.40, the checkout with the group's items and seller.
		for (int i = 0; i < 3; i++) {
			// Three adds take 201 to 4: 4 × 6.80 + 4.20 = 31.40, over 30.
			all(row(list, 0), R.id.Btn_add).get(0).performClick();
		}
		row(list, 0).findViewById(R.id.Btn_submit).performClick();
		Intent checkout = shadowOf(main).getNextStartedActivity();
		assertEquals(EcommerceSubmitOrderActivity.class.getName(), checkout.getComponent().getClassName());
		// The checkout carries only pid and num for each item of that seller's group, plus the
		// seller id.
		assertEquals("[{\"pid\":201,\"num\":4},{\"pid\":202,\"num\":1}]", checkout.getStringExtra("ORDER_ITEMS"));
		assertEquals(2, checkout.getIntExtra("SID_KEY", -1));

		// 清空 asks first; 确定 clears.
		main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.rightBtn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, cart.getCart().size());
		// The test confirms through BUTTON_NEGATIVE. The clear runs asynchronously, hence the
		// wait.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(() -> cart.getCart().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("", badge());
		// An emptied cart shows NoDataImg.
		assertEquals(View.VISIBLE,
				main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.NoDataImg).getVisibility());
	}

	@Test
	public void minimumIsPerSellerAndReachedAtEquality() throws Exception {
		TestSupport.login(TestSupport.DEMO_LOGIN, TestSupport.DEMO_PASSWORD);
		// Seller 4 totals 3 × 5.00 = 15.00, below 15.5; seller 1 totals 10 × 2.00 = 20.00, exactly
		// its 20.0.
		put(401, 4, "5.00", "15.5", 3);
		put(101, 1, "2.00", "20.0", 10);
		main.findViewById(R.id.Btn_tab_cart).performClick();
		ListView list = cartList();
		row(list, 0).findViewById(R.id.Btn_submit).performClick();
		// The minimum appears in the toast as put, 15.5.
		assertEquals("未达到起送价格15.5元", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		row(list, 1).findViewById(R.id.Btn_submit).performClick();
		// Equality reaches the minimum: seller 1's 20.00 starts checkout for SID_KEY 1.
		assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("SID_KEY", -1));
	}
}
