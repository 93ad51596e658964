// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), written for this project from its
// callers: the app's handle to the WeChat client, made by WXAPIFactory.createWXAPI.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** Registers the app id with WeChat; requests are refused until this is done. */
	boolean registerApp(String appId);

	/** The WeChat client's SDK level; timeline sharing needs at least 0x21020001. */
	int getWXAppSupportAPI();

	/** Hands a share request to WeChat; true when it was taken and sent. */
	boolean sendReq(SendMessageToWX.Req req);
}
