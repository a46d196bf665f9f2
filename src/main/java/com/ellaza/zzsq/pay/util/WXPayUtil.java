/*
 * Builds a WeChat PayReq from the server's prepay fields and sends it. Nothing is signed here; the
 * sign arrives already computed.
 */
package com.ellaza.zzsq.pay.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay: sends the server's prepay order to WeChat; its answer comes back to
 * wxapi.WXPayEntryActivity.
 */
public class WXPayUtil {

	public static void pay(Context context, String appid, String partnerid, String prepayid, String packageValue,
			String noncestr, String timestamp, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		// appid is registered on every call before sendReq. Each field is copied unchanged, since
		// it must match what the server signed.
		api.registerApp(appid);
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = packageValue;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;
		api.sendReq(req);
	}
}
