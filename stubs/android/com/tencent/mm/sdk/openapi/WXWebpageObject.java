// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), written for this project from its
// callers: a web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
	public String webpageUrl;
}
