/*
 * The points screen: it lays out the nav header and title, then puts a ScoreListFragment into
 * contanierMain.
 */
package com.ellaza.zzsq.app.activity;

import android.os.Bundle;

import com.ellaza.zzsq.app.R;
import com.ellaza.zzsq.app.fragment.myscore.ScoreListFragment;

/**
 * 我的积分: hosts the recharge and points list.
 */
public class MyScoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_score);
		initNavHeader();
		initNav("我的积分");
		initViews();
	}

	@Override
	protected void initViews() {
		// On recreation the fragment manager restores the old fragment, so adding only into an
		// empty container avoids a second copy stacked on it.
		if (getSupportFragmentManager().findFragmentById(R.id.contanierMain) == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.contanierMain, new ScoreListFragment()).commit();
		}
	}

	@Override
	protected void initDatas() {
	}
}
