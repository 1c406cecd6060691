// Stand-in for the Weibo SDK's sign-in listener.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {

	/** values holds "uid", "access_token" and "expires_in"; see Oauth2AccessToken.parseAccessToken. */
	void onComplete(Bundle values);

	void onCancel();
}
