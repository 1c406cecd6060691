// Stand-in for the Weibo SDK's handler of share answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse resp);
	}
}
