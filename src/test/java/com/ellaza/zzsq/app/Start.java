package com.ellaza.zzsq.app;

import android.view.View;
import android.widget.ListView;

import com.ellaza.zzsq.app.activity.MainActivity;
import com.ellaza.zzsq.app.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the app. Starts the replacement API server, launches MainActivity
 * and prints what the screen shows once the home feed has come in, then scrolls the feed down
 * screen by screen and prints each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		TestSupport.reset();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home feed lives in the fragment tagged "tab0".
		HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
		ListView list = (ListView) activity.findViewById(R.id.xlistview);
		// More than 10 texts means the feed rows are laid out, not just the tab bar and title.
		TestSupport.waitFor(() -> !home.mData.isEmpty() && TestSupport.texts(list).size() > 10);
		System.out.println("==== " + activity.getString(R.string.app_name) + " ====");
		print(activity.getWindow().getDecorView());
		// The last adapter position is the load-more footer; scrolling ends once it is visible.
		int footer = list.getCount() - 1;
		while (list.getLastVisiblePosition() < footer) {
			int next = list.getLastVisiblePosition() + 1;
			list.setSelection(next);
			// Near the end the list cannot put `next` at the top, so seeing the footer also ends
			// the wait.
			TestSupport.waitFor(() -> list.getFirstVisiblePosition() == next || list.getLastVisiblePosition() == footer);
			System.out.println("---- 向下滑动 ----");
			print(list);
		}
	}

	private static void print(View root) {
		for (String text : TestSupport.screenTexts(root)) {
			System.out.println(text);
		}
	}
}
