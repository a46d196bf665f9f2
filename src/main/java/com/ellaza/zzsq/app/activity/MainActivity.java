package com.ellaza.zzsq.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.bean.CartItemBean;
import com.ellaza.zzsq.app.database.DBManager;
import com.ellaza.zzsq.app.fragment.CartFragment;
import com.ellaza.zzsq.app.fragment.HomeFragment;
import com.ellaza.zzsq.app.fragment.OrderFragment;
import com.ellaza.zzsq.app.fragment.UserFragment;

/**
 * The start screen: bottom tabs 0 Home, 1 Cart, 2 Order, 3 User. KEY_ACTION picks the tab and
 * KEY_CHILD_ACTION the Order tab's page, from the start intent or a new one.
 */
public class MainActivity extends BaseActivity {

	private static final int[] TAB_IDS = { R.id.Btn_tab_home, R.id.Btn_tab_cart, R.id.Btn_tab_order,
			R.id.Btn_tab_user };

	/**
	 * The Order tab's page to show on its next resume, -1 for none; OrderFragment resets it.
	 */
	public int childAction = -1;
	private TextView cartNumTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		initDatas();
	}

	@Override
	protected void initViews() {
		cartNumTxt = (TextView) findViewById(R.id.TextView_cart_count);
		for (int i = 0; i < TAB_IDS.length; i++) {
			final int which = i;
			findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeFragment(which);
				}
			});
		}
	}

	@Override
	protected void initDatas() {
		onAction(getIntent());
		updateCartNum();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent would still return the starting intent after the activity is
		// reused.
		setIntent(intent);
		onAction(intent);
		updateCartNum();
	}

	private void onAction(Intent intent) {
		// Set before the tab switch so the Order tab can read it when it is shown. Missing extras
		// give -1 (no page) and tab 0.
		childAction = intent.getIntExtra("KEY_CHILD_ACTION", -1);
		changeFragment(intent.getIntExtra("KEY_ACTION", 0));
	}

	/**
	 * Shows the tab's fragment, creating it the first time, and hides the others.
	 */
	public void changeFragment(int which) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAB_IDS.length; i++) {
			// Fragments are looked up by the tag "tab" plus the index, so ones kept by the
			// fragment manager are reused instead of being added again.
			Fragment f = fm.findFragmentByTag("tab" + i);
			if (i == which) {
				if (f == null) {
					ft.add(R.id.contanierMain, newFragment(i), "tab" + i);
				} else {
					ft.show(f);
					// An existing cart tab is only shown, not recreated, so it reloads here
					// because the cart may have changed while it was hidden.
					if (f instanceof CartFragment) {
						((CartFragment) f).refreshCart();
					}
				}
			} else if (f != null) {
				ft.hide(f);
			}
			findViewById(TAB_IDS[i]).setSelected(i == which);
		}
		ft.commit();
		// Applies the transaction at once, so the fragments are attached and visible when this
		// method returns.
		fm.executePendingTransactions();
	}

	private Fragment newFragment(int which) {
		switch (which) {
		case 1:
			return new CartFragment();
		case 2:
			return new OrderFragment();
		case 3:
			return new UserFragment();
		// Covers index 0, the Home tab.
		default:
			return new HomeFragment();
		}
	}

	/**
	 * Shows the number of items in the cart on the cart tab.
	 */
	public void updateCartNum() {
		int num = 0;
		// Sums quantities, not rows: rows with num 2 and 3 show 5. An empty cart hides the badge.
		for (CartItemBean item : DBManager.getInstance(this).getCartHandler().getCart()) {
			num += item.getNum();
		}
		cartNumTxt.setText(String.valueOf(num));
		cartNumTxt.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}
}
