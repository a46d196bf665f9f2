package com.ellaza.zzsq.pay.util;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * UnionPay: starts the pay screen for the server's trade number; the result comes back to the
 * activity's onActivityResult as "pay_result".
 */
public class UPPayUtil {

	private static final String MODE = "00";// 00正式环境 01测试环境

	/**
	 * The result goes to this activity's onActivityResult, so pass the screen that handles
	 * "pay_result".
	 */
	public static void pay(Activity activity, String tn) {
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, MODE);
	}
}
