/*
 * Base for the app's fragments: it stores the hosting activity as mContext in onActivityCreated
 * and gives subclasses helpers that style and fill a navigation bar found in their layout. Every
 * view lookup goes through findViewById, which returns a detached placeholder view instead of
 * failing when the fragment has no view. Subclasses implement initViews and initDatas, and they
 * may override leftNavBack to handle the left button. When the view is destroyed, pending HTTP
 * requests are cancelled, and onComplete ends a list view's refresh or load-more state.
 */
package com.ellaza.zzsq.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.net.AsyncHttpClientUtil;
import com.ellaza.zzsq.app.util.DateTimeUtil;
import com.ellaza.zzsq.app.util.ScreenUtil;
import com.ellaza.zzsq.app.widget.xlistview.XListView;

@SuppressLint("ResourceAsColor")
public abstract class BaseFragment extends Fragment {

	/**
	 * Null until onActivityCreated runs, so subclasses must call super.onActivityCreated before
	 * using any helper that reads it.
	 */
	protected Context mContext;
	protected LinearLayout navHeader;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
	}

	protected abstract void initViews();

	protected abstract void initDatas();

	@SuppressLint("InlinedApi")
	protected void initNavHeader() {
		// The bar is as wide as the screen with height width*100/800, so a 720-pixel-wide screen
		// gives a 720x90 bar, padded on all sides by ScreenUtil.getPixel(mContext, 10).
		navHeader = (LinearLayout) findViewById(R.id.navHeader);
		navHeader.setBackgroundResource(R.color.app_navcolor);
		navHeader.setGravity(Gravity.CENTER_HORIZONTAL);
		int width = ScreenUtil.getScreenWidth(this.mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width * 100 / 800);
		int padding = ScreenUtil.getPixel(this.mContext, 10);
		navHeader.setPadding(padding, padding, padding, padding);
		navHeader.setLayoutParams(lp);
	}

	protected void initNav(String title) {
		initNav(true, title);
	}

	protected void setNavTitle(String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
	}

	protected void initNav(boolean leftBtnIsShow, String title) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		// The click listener is attached only when the left button is shown; INVISIBLE still keeps
		// the button's space in the bar.
		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(
					new View.OnClickListener() {

						public void onClick(View v) {
							leftNavBack();
						}
					});
		}
		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}

	protected void initNav(boolean leftBtnIsShow, String title,
			boolean rightBtnIsShow) {
		TextView titleTxt = (TextView) findViewById(R.id.Nav_title);
		titleTxt.setText(title);
		if (leftBtnIsShow) {
			findViewById(R.id.Nav_left).setOnClickListener(
					new View.OnClickListener() {

						public void onClick(View v) {
							leftNavBack();
						}
					});
		}
		findViewById(R.id.Nav_left).setVisibility(
				leftBtnIsShow ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.rightBtn).setVisibility(
				rightBtnIsShow ? View.VISIBLE : View.INVISIBLE);
	}

	protected void leftNavBack() {
	}

	/**
	 * If getView() is null (before the view exists or after it is destroyed), the
	 * NullPointerException is caught and a new unattached View is returned, so changes made to it
	 * never reach the screen.
	 */
	protected View findViewById(int id) {
		View view;
		try {
			view = getView().findViewById(id);
		} catch (Exception e) {
			view = new View(mContext);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the requests of the client returned by getInstance once this fragment's views
		// are gone.
		AsyncHttpClientUtil.getInstance(mContext).cancelRequests();
	}

	// what: 1 = refresh, 0 = refresh back, anything else = load more
	public void onComplete(XListView listview, int what) {
		// Both refresh cases record the current time as the last refresh time; load-more does not.
		if (what == 1) {
			listview.stopRefresh();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else if (what == 0) {
			listview.updateBack();
			listview.setRefreshTime(DateTimeUtil.getCurrentTime());
		} else {
			listview.stopLoadMore();
		}
	}

}
