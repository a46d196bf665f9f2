/*
 * Base for the app's screens. onCreate stores the activity as mContext and registers it with
 * ActivityManager, and onDestroy removes it again, so the manager holds each screen only while it
 * lives. Subclasses call setContentView before initNavHeader and initNav, because both look up
 * views in that layout, and initNavHeader also needs mContext set. The abstract initViews and
 * initDatas are left for each subclass to call; this base never calls them.
 */
package com.ellaza.zzsq.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.manager.ActivityManager;
import com.ellaza.zzsq.app.util.ScreenUtil;

/**
 * Base for activities: registers the screen with ActivityManager while it lives and sets up the
 * nav header the same way BaseFragment does.
 */
@SuppressLint("ResourceAsColor")
public abstract class BaseActivity extends FragmentActivity {

	protected Context mContext;
	protected LinearLayout navHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Registered only after super.onCreate, and paired with the removal in onDestroy.
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().removeActivity(this);
	}

	protected abstract void initViews();

	protected abstract void initDatas();

	protected void initNavHeader() {
		navHeader = (LinearLayout) findViewById(R.id.navHeader);
		navHeader.setBackgroundResource(R.color.app_navcolor);
		navHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		int with = ScreenUtil.getScreenWidth(mContext);
		// The height is width * 100 / 800 in integer math: a 1080 px wide screen gives 1080 * 100
		// / 800 = 135 px, and any fraction is dropped.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(with, with * 100 / 800);
		// Ten density-independent units turned into pixels and used on all four sides.
		int padding = ScreenUtil.getPixel(mContext, 10);
		navHeader.setPadding(padding, padding, padding, padding);
		navHeader.setLayoutParams(lp);
	}

	protected void initNav(String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		findViewById(R.id.Nav_left).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The left nav button just finishes this screen, so the one below it shows again.
				finish();
			}
		});
	}

	/**
	 * 隐藏软键盘
	 */
	protected void collapseSoftInputMethod(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The flags are 0, so no HIDE_IMPLICIT_ONLY limit applies; the keyboard is hidden however
		// it was opened.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
