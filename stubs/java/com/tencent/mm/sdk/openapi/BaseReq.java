// Stand-in for the WeChat SDK's request base.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;
}
