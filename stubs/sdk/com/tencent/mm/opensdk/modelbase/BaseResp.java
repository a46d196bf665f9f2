package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's answer (WeChat is not part of this code): errCode 0 is
 * success, -2 a cancel by the user.
 */
public class BaseResp {

	/**
	 * The real class also has errStr, transaction and openId.
	 */
	public int errCode;
}
