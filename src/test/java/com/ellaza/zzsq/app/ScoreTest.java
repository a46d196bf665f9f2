/*
 * Checks MyScoreActivity's paged recharge list for the logged-in user. For the demo account, the
 * first page brings 10 rows with the load-more footer shown, and a tap on the footer brings the
 * remaining 3 and hides it. A load-more that failed is asked again for the same page, and a user
 * with no recharges sees the empty view instead.
 */
package com.ellaza.zzsq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.zzsq.app.activity.MyScoreActivity;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.conn.params.ConnRoutePNames;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 我的积分 lists the user's recharges page by page, or its empty view. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/** Rows the list holds, without its pull header and load-more footer. */
	private static int rows(ListView list) {
		// The adapter also counts the header and footer, so a count of 12 means 10 rows.
		return list.getAdapter().getCount() - 2;
	}

	@Test
	public void listsRechargesAndLoadsMoreWhileTheTotalIsNotShown() throws Exception {
		TestSupport.login(TestSupport.DEMO_LOGIN, TestSupport.DEMO_PASSWORD);
		MyScoreActivity activity = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
		assertEquals("我的积分", ((TextView) activity.findViewById(R.id.Nav_title)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		TestSupport.waitFor(() -> rows(list) == 10);
		assertTrue(TestSupport.rowTexts(list).contains("2024-06-01 08:00:00"));
		View footer = list.findViewById(R.id.xlistview_footer_content);
		// The footer stays visible while more pages remain, and the empty view is hidden once rows
		// exist.
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.contanierEmpty).getVisibility());

		footer.performClick();
		TestSupport.waitFor(() -> rows(list) == 13);
		// All 13 are in, so the footer goes.
		assertEquals(View.GONE, footer.getVisibility());
		// newest first: the oldest recharge comes with the second page
		assertTrue(TestSupport.rowTexts(list).contains("2024-01-05 10:00:00"));
	}

	/** A load-more that fails on the network asks for the same page again next time. */
	@Test
	public void failedLoadMoreIsAskedAgain() throws Exception {
		TestSupport.login(TestSupport.DEMO_LOGIN, TestSupport.DEMO_PASSWORD);
		MyScoreActivity activity = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		TestSupport.waitFor(() -> rows(list) == 10);
		// Read by reflection from AsyncHttpClientUtil, so the proxy below affects the app's own
		// requests.
		AsyncHttpClient client = TestSupport.client();
		// the network is down: every request goes to a closed port
		client.setProxy("127.0.0.1", 9);
		View footer = list.findViewById(R.id.xlistview_footer_content);
		footer.performClick();
		TestSupport.waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// Dropping the proxy parameter lets the next request go out directly again.
		client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		footer.performClick();
		// Reaching 13 shows that the second tap asked for the second page again; a later page
		// would leave 10 rows, and the first page again would give 20.
		TestSupport.waitFor(() -> rows(list) == 13);
	}

	@Test
	public void newUserSeesTheEmptyView() throws Exception {
		// A freshly registered user has no recharges.
		TestSupport.registerUser("13922223333");
		MyScoreActivity activity = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
		View empty = activity.findViewById(R.id.contanierEmpty);
		TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals(0, rows((ListView) activity.findViewById(R.id.xlistview)));
	}
}
