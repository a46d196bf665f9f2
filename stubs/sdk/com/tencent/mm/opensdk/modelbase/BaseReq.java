package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's request base class (WeChat is not part of this code).
 */
public abstract class BaseReq {
}
