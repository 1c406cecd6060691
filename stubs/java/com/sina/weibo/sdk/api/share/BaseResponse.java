// Stand-in for the Weibo SDK's answer to a share request.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	/** One of WBConstants.ErrorCode. */
	public int errCode;
	public String errMsg;

	public BaseResponse(int errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}
}
