// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), written for this project from its
// callers: the shared message (a web page with title, description and thumbnail).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
