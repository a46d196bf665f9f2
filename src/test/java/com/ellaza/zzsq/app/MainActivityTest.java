/*
 * Checks MainActivity's four tabs. The fragment on show is found by its tag and its hidden flag.
 * The test clicks each tab button, then delivers an intent whose KEY_ACTION 2 and KEY_CHILD_ACTION
 * 3 must open the order tab on pager page 3 and reset childAction to -1. Last, it adds a cart row
 * straight to the database and checks the cart badge.
 */
package com.ellaza.zzsq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zzsq.app.activity.MainActivity;
import com.ellaza.zzsq.app.bean.CartItemBean;
import com.ellaza.zzsq.app.constants.AppIntent;
import com.ellaza.zzsq.app.database.DBManager;
import com.ellaza.zzsq.app.fragment.CartFragment;
import com.ellaza.zzsq.app.fragment.HomeFragment;
import com.ellaza.zzsq.app.fragment.OrderFragment;
import com.ellaza.zzsq.app.fragment.UserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start screen, its tabs, the tab and page chosen by an intent, the cart badge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/**
	 * Scans the tags "tab0" to "tab3" and returns the first fragment that exists and is not
	 * hidden, or null if none is shown. It relies on there being exactly four tabs.
	 */
	private static Fragment shown(MainActivity activity) {
		for (int i = 0; i < 4; i++) {
			Fragment f = activity.getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (f != null && !f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void tabsIntentAndBadge() {
		// The controller is kept so that the test can pause the activity, hand it a new intent and
		// resume it later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		assertTrue(shown(activity) instanceof HomeFragment);

		activity.findViewById(R.id.Btn_tab_cart).performClick();
		assertTrue(shown(activity) instanceof CartFragment);
		activity.findViewById(R.id.Btn_tab_order).performClick();
		assertTrue(shown(activity) instanceof OrderFragment);
		activity.findViewById(R.id.Btn_tab_user).performClick();
		assertTrue(shown(activity) instanceof UserFragment);

		Intent intent = AppIntent.getMainActivity(activity);
		intent.putExtra("KEY_ACTION", 2);
		intent.putExtra("KEY_CHILD_ACTION", 3);
		// The new intent is delivered between pause and resume, the order a running activity
		// meets, and the tab is checked only after the resume.
		controller.pause().newIntent(intent).resume();
		assertTrue(shown(activity) instanceof OrderFragment);
		// KEY_CHILD_ACTION 3 selects the fourth page of the order tab's ViewPager.
		assertEquals(3, ((ViewPager) shown(activity).getView().findViewById(R.id.viewpager)).getCurrentItem());
		// childAction goes back to -1 once it has been used, so a later resume does not jump to
		// that page again.
		assertEquals(-1, activity.childAction);

		TextView badge = (TextView) activity.findViewById(R.id.TextView_cart_count);
		// With the cart empty after the reset, the badge is not visible.
		assertFalse(badge.getVisibility() == View.VISIBLE);
		CartItemBean item = new CartItemBean();
		item.setId(101);
		item.setNum(2);
		item.setSellerId(1);
		item.setPrice("2.00");
		item.setSendUpPrices("20.0");
		// The row is written to the database directly, so updateCartNum has to be called before
		// the badge can change.
		DBManager.getInstance(activity).getCartHandler().addCartItem(item);
		activity.updateCartNum();
		// The badge shows 2, the item's quantity, although only one cart row exists.
		assertEquals("2", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
	}
}
