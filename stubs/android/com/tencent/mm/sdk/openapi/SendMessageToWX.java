// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), written for this project from its
// callers: the share request handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req {
		/** Share to a chat. */
		public static final int WXSceneSession = 0;
		/** Share to the moments timeline. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
