package com.ellaza.zzsq.app;

import com.ellaza.zzsq.app.activity.MainActivity;
import com.ellaza.zzsq.app.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import api.ApiServer;

/**
 * The start: Robolectric hosts the app. Starts the replacement API server, launches MainActivity
 * and prints what the screen shows once the home feed has come in.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		ApiServer.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
		TestSupport.waitFor(() -> !home.mData.isEmpty());
		System.out.println("==== " + activity.getString(R.string.app_name) + " ====");
		for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
			System.out.println(text);
		}
	}
}
