// Stand-in for the Weibo SDK's share message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
}
