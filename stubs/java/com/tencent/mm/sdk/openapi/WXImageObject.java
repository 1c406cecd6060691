// Stand-in for the WeChat SDK's shared image, given as a local file.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public String imagePath;
}
