package com.ellaza.zzsq.app.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationUtil {

	/**
	 * Shows the empty view with a short fade in, or hides it.
	 */
	public static void toggleEmptyView(View emptyView, boolean isShow) {
		// Fades only on a hidden-to-shown change, so repeated show calls do not restart the
		// animation.
		if (isShow && emptyView.getVisibility() != View.VISIBLE) {
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(300);
			emptyView.startAnimation(fadeIn);
		}
		emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
