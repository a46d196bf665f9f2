/*
 * Builds Alipay's order string of quoted key="value" pairs and signs it with SHA1-with-RSA. It
 * then appends the URL-encoded signature and sign type, runs PayTask on a new thread and posts the
 * result to the handler.
 */
package com.ellaza.zzsq.pay.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Alipay: builds the order string from the server's pay data, signs it with the given RSA key and
 * hands the pay service's result string to the handler as msg.obj.
 */
public class AliPayUtil {

	public static void pay(String partner, String seller_id, String subject, String body, String total_fee,
			String notify_url, String out_trade_no, String rsa_private, final Handler handler,
			final Activity activity) {
		// This exact string, including its quotes and field order, is what sign() covers; any
		// change to it changes the signature.
		String orderInfo = "partner=\"" + partner + "\"&seller_id=\"" + seller_id + "\"&out_trade_no=\""
				+ out_trade_no + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + total_fee
				+ "\"&notify_url=\"" + notify_url + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
		final String payInfo;
		try {
			// The base64 signature can contain +, / and =, so it is URL-encoded before being
			// quoted in.
			payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign(orderInfo, rsa_private), "UTF-8")
					+ "\"&sign_type=\"RSA\"";
		} catch (Exception e) {
			throw new IllegalArgumentException("bad RSA key", e);
		}
		// PayTask.pay blocks until the payment flow returns, so it runs off the calling thread.
		// The handler then delivers msg.obj on its own looper.
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.obj = new PayTask(activity).pay(payInfo, true);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * privateKey must be base64 of a PKCS#8 RSA key. Bad base64 or a bad key format throws, which
	 * pay rethrows as IllegalArgumentException.
	 */
	private static String sign(String content, String privateKey) throws Exception {
		PrivateKey key = KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initSign(key);
		signature.update(content.getBytes("UTF-8"));
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
