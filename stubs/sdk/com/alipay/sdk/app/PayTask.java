package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (the Alipay service is not part of this code). It answers
 * every order as not paid: resultStatus 6001, the status Alipay gives when the user cancels.
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo, boolean isShowPayLoading) {
		// Ignores both arguments; the real pay opens Alipay and blocks.
		return "resultStatus={6001};result={};memo={用户取消}";
	}
}
