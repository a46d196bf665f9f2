/*
 * Tests the Order tab's four ViewPager pages and provides static helpers that OrderPayTest and
 * PointsOrderTest also use. Those helpers build and start MainActivity, find the pager inside
 * fragment "tab2", wait for a page's first load and count its data rows. orderTab checks per-page
 * counts against a page size of 10, load-more, a pull-down after a new points order, that the
 * requested page is applied only once, and label colours. payFoodOrderAgain checks the intent that
 * the pay-again button starts. pagingAndEmptyViews checks a retried load-more and the empty views
 * of a user with no orders.
 */
package com.ellaza.zzsq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.ellaza.zzsq.app.activity.MainActivity;
import com.ellaza.zzsq.app.bean.OrderFoodDetailBean;
import com.ellaza.zzsq.app.constants.AppIntent;
import com.ellaza.zzsq.app.fragment.adapter.MyPagerAdapter;
import com.ellaza.zzsq.app.widget.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Order tab's four pages, paying a food order again; then the paging rules. */
@RunWith(RobolectricTestRunner.class)
public class OrderTabTest {

	/**
	 * The labels are listed in pager order, so LABELS[i] is the label for page i.
	 */
	private static final int[] LABELS = { R.id.tv_order_seller, R.id.tv_order_food, R.id.tv_order_group,
			R.id.tv_order_info };

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/**
	 * The intent is built from the application context so that it can be made before any activity
	 * exists.
	 */
	static Intent mainIntent() {
		return AppIntent.getMainActivity(RuntimeEnvironment.getApplication());
	}

	/**
	 * The controller is returned rather than the activity so that callers can pause and resume it.
	 */
	static ActivityController<MainActivity> main(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	static ViewPager pager(MainActivity activity) {
		// The Order tab is the fragment tagged "tab2", the same index KEY_ACTION 2 selects.
		return (ViewPager) activity.getSupportFragmentManager().findFragmentByTag("tab2").getView()
				.findViewById(R.id.viewpager);
	}

	/** Page i of the Order tab once its first load has come in. */
	static View page(MainActivity activity, int i) {
		// The page fragment comes from the pager's adapter by index. The wait covers three things:
		// the view existing, the list having children and the pull-down header's progress bar
		// being hidden.
		Fragment f = ((MyPagerAdapter) pager(activity).getAdapter()).getItem(i);
		// The tests read list child 1 as the first order row, with child 0 ahead of it, so
		// childCount can exceed 0 even when no orders exist, as the empty-user test needs.
		TestSupport.waitFor(() -> f.getView() != null && list(f.getView()).getChildCount() > 0
				&& !f.getView().findViewById(R.id.xlistview_header_progressbar).isShown());
		return f.getView();
	}

	static XListView list(View page) {
		return (XListView) page.findViewById(R.id.xlistview);
	}

	static int rows(View page) {
		// The XListView wraps its adapter with header and footer views, so the wrapped adapter is
		// counted to get data rows only.
		return ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter().getCount();
	}

	static boolean footerShown(View page) {
		return page.findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE;
	}

	/**
	 * The selected label is white and the others use #82ae33, as the swipe check at the end shows.
	 */
	private static int labelColor(MainActivity activity, int page) {
		return ((TextView) activity.findViewById(LABELS[page])).getCurrentTextColor();
	}

	@Test
	public void orderTab() throws Exception {
		TestSupport.login(TestSupport.DEMO_LOGIN, TestSupport.DEMO_PASSWORD);
		Intent start = mainIntent().putExtra("KEY_ACTION", 2).putExtra("KEY_CHILD_ACTION", 3);
		ActivityController<MainActivity> controller = main(start);
		MainActivity activity = controller.get();
		ViewPager pager = pager(activity);
		// The start intent's KEY_CHILD_ACTION 3 has already selected page 3 before any tap.
		assertEquals(3, pager.getCurrentItem());
		assertEquals(Color.WHITE, labelColor(activity, 3));

		// These are the demo user's order totals for pages 0 to 3, with each page's first row
		// text.
		int[] expected = { 12, 4, 3, 2 };
		String[] first = { "便民超市 原味薯片", "老王小厨", "电影票2张", "雨伞" };
		for (int i = 3; i >= 0; i--) {
			// tapped (from another page but for 3), then tapped again on its own page
			for (int tap = 0; tap < 2; tap++) {
				activity.findViewById(LABELS[i]).performClick();
				assertEquals(i, pager.getCurrentItem());
				assertEquals(Color.WHITE, labelColor(activity, i));
			}
			View page = page(activity, i);
			// Each load brings at most 10 rows. Page 0 has 12 orders, so it shows 10 with the
			// load-more footer. The other pages show all of their orders and no footer.
			assertEquals(Math.min(10, expected[i]), rows(page));
			assertEquals(expected[i] > 10, footerShown(page));
			assertEquals(first[i], TestSupport.texts(list(page).getChildAt(1)).get(0));
			assertEquals(View.GONE, page.findViewById(R.id.contanierEmpty).getVisibility());
		}

		// load more on page 0 while the total (12) exceeds the 10 shown
		View stores = page(activity, 0);
		stores.findViewById(R.id.xlistview_footer_content).performClick();
		// Load-more adds the remaining two rows, 10 plus 2 making 12, and the footer hides because
		// nothing is left.
		TestSupport.waitFor(() -> rows(stores) == 12);
		assertFalse(footerShown(stores));

		// a points order made meanwhile shows on page 3 after a pull-down
		TestSupport.call((api, cb) -> api.submitSecondOrder(1, 901, null, 0, cb));
		activity.findViewById(R.id.tv_order_info).performClick();
		View points = page(activity, 3);
		TestSupport.pullDown(list(points));
		TestSupport.waitFor(() -> rows(points) == 3);
		assertEquals("保温杯", TestSupport.texts(list(points).getChildAt(1)).get(0));

		// the page asked by KEY_CHILD_ACTION was shown once: a later resume keeps the user's page
		activity.findViewById(R.id.tv_order_food).performClick();
		// Had the start intent's page 3 been applied again on resume, this would land on 3 instead
		// of the tapped page 1.
		controller.pause().resume();
		assertEquals(1, pager.getCurrentItem());

		// a swipe to the right brings page 0 and its header
		pager.beginFakeDrag();
		// Dragging right by 60% of the width moves from page 1 back to page 0.
		pager.fakeDragBy(pager.getWidth() * 0.6f);
		pager.endFakeDrag();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(Color.WHITE, labelColor(activity, 0));
		assertEquals(Color.parseColor("#82ae33"), labelColor(activity, 1));
	}

	@Test
	public void payFoodOrderAgain() throws Exception {
		TestSupport.login(TestSupport.DEMO_LOGIN, TestSupport.DEMO_PASSWORD);
		// The intent opens the food page, index 1, whose first row is an unpaid order.
		MainActivity activity = main(mainIntent().putExtra("KEY_ACTION", 2).putExtra("KEY_CHILD_ACTION", 1)).get();
		View row = list(page(activity, 1)).getChildAt(1);
		assertEquals("待付款", ((TextView) row.findViewById(R.id.TextView_item_status)).getText().toString());
		row.findViewById(R.id.Btn_pay).performClick();
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.ellaza.zzsq.app.order.pay.OrderPayAgainActivity", intent.getComponent().getClassName());
		// The pay-again screen receives the order detail bean under "CART_DATA_KEY", here order
		// 2001 at 30.00.
		OrderFoodDetailBean detail = (OrderFoodDetailBean) intent.getSerializableExtra("CART_DATA_KEY");
		assertEquals(2001, detail.getOid());
		assertEquals("30.00", detail.getTotalPrice());
	}

	/** A failed load-more is retried with the same page; a user with no orders sees each page's empty view. */
	@Test
	public void pagingAndEmptyViews() throws Exception {
		TestSupport.login(TestSupport.DEMO_LOGIN, TestSupport.DEMO_PASSWORD);
		MainActivity activity = main(mainIntent()).get();
		activity.findViewById(R.id.Btn_tab_order).performClick();
		View stores = page(activity, 0);
		// The token in MyApp.u is swapped for "expired" so that the next load-more fails, then
		// restored before the retry.
		String token = MyApp.u;
		MyApp.u = "expired";
		stores.findViewById(R.id.xlistview_footer_content).performClick();
		View progress = stores.findViewById(R.id.xlistview_footer_progressbar);
		// The footer spinner stopping marks the end of the failed request; the list must still
		// hold 10 rows with the footer shown.
		TestSupport.waitFor(() -> progress.getVisibility() != View.VISIBLE);
		assertEquals(10, rows(stores));
		assertTrue(footerShown(stores));
		MyApp.u = token;
		stores.findViewById(R.id.xlistview_footer_content).performClick();
		// The retry ends at 12 rows, so it asked for the same second page again rather than
		// skipping or repeating one.
		TestSupport.waitFor(() -> rows(stores) == 12);

		TestSupport.registerUser("13700137000");
		// A fresh activity is started so that every page loads for the newly registered user.
		activity = main(mainIntent()).get();
		activity.findViewById(R.id.Btn_tab_order).performClick();
		for (int i = 0; i < 4; i++) {
			activity.findViewById(LABELS[i]).performClick();
			View page = page(activity, i);
			assertEquals(0, rows(page));
			assertEquals(View.VISIBLE, page.findViewById(R.id.contanierEmpty).getVisibility());
			assertFalse(footerShown(page));
		}
	}
}
