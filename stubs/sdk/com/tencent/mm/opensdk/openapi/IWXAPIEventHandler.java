package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat open SDK's answer handler (WeChat is not part of this code).
 */
public interface IWXAPIEventHandler {

	/**
	 * The real handler also has onReq(BaseReq); this stub has only onResp.
	 */
	void onResp(BaseResp resp);
}
