/*
 * Checks the home feed inside MainActivity's first tab, found under the tag "tab0". The test waits
 * for the first load of three items with its header rows, then scrolls to the end and taps
 * load-more. The second page brings two sellers, five in all, and the footer hides because that
 * page is short. A pull-down replaces the list, bringing it back to three, and shows the footer
 * again. Finally it taps two header entries and checks which activity each one starts and the URL
 * passed to the news page.
 */
package com.ellaza.zzsq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellaza.zzsq.app.activity.MainActivity;
import com.ellaza.zzsq.app.fragment.HomeFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home feed as the server serves it, its paging, refresh and taps. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		// Unlike the pay tests, no login follows the reset here.
		TestSupport.reset();
	}

	@Test
	public void feedPagesRefreshesAndRoutes() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		// Loading is asynchronous, so the test waits both for mData to hold three items and for
		// the list to show the header texts.
		TestSupport.waitFor(() -> home.mData.size() == 3 && TestSupport.rowTexts(list).contains("小区停水通知")
				&& TestSupport.rowTexts(list).contains("精品汇"));
		List<String> texts = TestSupport.rowTexts(list);
		for (String shown : new String[] { "便民超市满减", "日用百货特价", "超市", "生鲜", "限时特卖", "便民超市", "粮油店" }) {
			assertTrue(shown, texts.contains(shown));
		}
		// With no community chosen yet, the city label shows its default prompt.
		assertEquals("选择小区▼", ((android.widget.TextView) activity.findViewById(R.id.cityTxt)).getText().toString());

		// a page of 2 sellers is smaller than the page size of 3: the last one, load-more goes off
		View footer = list.findViewById(R.id.xlistview_footer_content);
		// The list is scrolled to its last position so the footer is on screen before it is
		// clicked.
		list.setSelection(list.getCount() - 1);
		TestSupport.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		footer.performClick();
		// Three first-page items plus a page of two gives five.
		TestSupport.waitFor(() -> home.mData.size() == 5);
		assertTrue(TestSupport.rowTexts(list).contains("母婴小铺"));
		assertEquals(View.GONE, footer.getVisibility());

		list.setSelection(0);
		TestSupport.waitFor(() -> list.getFirstVisiblePosition() == 0);
		TestSupport.pullDown(list);
		// A refresh replaces the data rather than appending to it, so the count goes back from
		// five to three.
		TestSupport.waitFor(() -> home.mData.size() == 3);
		assertEquals(View.VISIBLE, footer.getVisibility());

		// The header rows sit at adapter position 1 and are built fresh, with no view to reuse, so
		// that their texts can be clicked.
		View header = list.getAdapter().getView(1, null, list);
		TestSupport.clickText(header, "小区停水通知");
		// getNextStartedActivity consumes the intent, so the next call below sees only the intent
		// from the second tap.
		Intent news = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.ellaza.zzsq.app.activity.InnerWebActivity", news.getComponent().getClassName());
		assertEquals("http://www.service.example/news/1", news.getStringExtra("KEY_URL"));
		TestSupport.clickText(header, "精品汇");
		assertEquals("com.ellaza.zzsq.app.activity.BoutiqueActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
