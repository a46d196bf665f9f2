/*
 * Derives pixel sizes from the display metrics of the context's resources.
 */
package com.ellaza.zzsq.app.util;

import android.content.Context;

public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dp to pixels.
	 */
	public static int getPixel(Context context, int dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 15dp at density 1.5 is 22.5
		// + 0.5 = 23.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
