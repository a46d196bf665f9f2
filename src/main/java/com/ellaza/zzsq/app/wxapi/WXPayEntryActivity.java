package com.ellaza.zzsq.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ellaza.zzsq.app.activity.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this screen with its pay answer; it keeps the error code (0 = paid) and closes.
 * The pay screen below looks it up through ActivityManager when it resumes.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	/**
	 * Stays -1 until onResp runs.
	 */
	private int errCode = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, null);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent returns the newest answer, not the one that
		// first started the screen.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		errCode = resp.errCode;
		// Closes as soon as the code is kept; getErrCode is the only way out for it.
		finish();
	}

	public int getErrCode() {
		return errCode;
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initDatas() {
	}
}
