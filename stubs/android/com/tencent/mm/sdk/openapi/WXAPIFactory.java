// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), written for this project from its
// callers: makes the IWXAPI handle. The stand-in client takes each valid request and reports it
// as sent in the log (tag "WXAPI"); nothing leaves the device.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new LocalWXAPI(appId);
	}

	/** The stand-in WeChat client. */
	private static final class LocalWXAPI implements IWXAPI {
		/** The SDK level reported for the stand-in client: the first one with timeline sharing. */
		private static final int SUPPORT_API = 0x21020001;
		/** WeChat's limits: a 32 KB thumbnail and a 10 KB page URL. */
		private static final int MAX_THUMB_LENGTH = 32 * 1024;
		private static final int MAX_URL_LENGTH = 10 * 1024;

		private final String appId;
		private boolean registered;

		LocalWXAPI(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String id) {
			registered = id != null && id.equals(appId);
			return registered;
		}

		@Override
		public int getWXAppSupportAPI() {
			return SUPPORT_API;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			if (!registered) {
				Log.w("WXAPI", "sendReq refused: app not registered");
				return false;
			}
			if (req == null || req.message == null || req.message.mediaObject == null) {
				Log.w("WXAPI", "sendReq refused: no message");
				return false;
			}
			String url = req.message.mediaObject.webpageUrl;
			if (url == null || url.length() == 0 || url.length() > MAX_URL_LENGTH) {
				Log.w("WXAPI", "sendReq refused: bad webpageUrl");
				return false;
			}
			if (req.message.thumbData != null && req.message.thumbData.length > MAX_THUMB_LENGTH) {
				Log.w("WXAPI", "sendReq refused: thumbData over 32 KB");
				return false;
			}
			Log.i("WXAPI", "sent transaction=" + req.transaction + " scene="
					+ (req.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : "session")
					+ " title=" + req.message.title + " url=" + url);
			return true;
		}
	}
}
