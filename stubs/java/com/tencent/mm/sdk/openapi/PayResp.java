// Stand-in for the WeChat SDK's pay answer.
package com.tencent.mm.sdk.openapi;

public class PayResp extends BaseResp {
}
