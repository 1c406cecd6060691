// Stand-in for the WeChat SDK's answer base.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	/** One of ErrCode. */
	public int errCode;
	public String transaction;
}
