/*
 * Runs off the UI thread after startDownload queues it, and fetches a knowledge point's download
 * info. It caches the raw JSON to a per-point file, then builds the media URL list and hands the
 * job to the adapter's remoteService. Failures are reported through the adapter's handler as
 * messages with what 1 and a code in arg1. Code 3 means the cache write failed, 2 means startTask
 * threw, and 1 means an empty reply, a parse error or any other failure.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.ConstantValue;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.FileUtils;

import java.io.File;

class KnowledgeDownloadTask implements Runnable {
	final int kpId;
	final String title;
	final String iconUrl;
	final KnowledgePointAdapter adapter;

	KnowledgeDownloadTask(KnowledgePointAdapter adapter, int kpId, String title,
			String iconUrl) {
		this.adapter = adapter;
		this.kpId = kpId;
		this.title = title;
		this.iconUrl = iconUrl;
	}

	@Override
	public void run() {
		try {
			BagApplication.getSPAccount().getToken();
			// The adapter size setting is sent with the request. The engine field is filled in by
			// startDownload before this task is queued.
			String jsonString = adapter.activity.knowledgeEngine.getKpDownloadInfor(
					kpId, BagApplication.getSPNormal().getAdapterSize());
			try {
				// The path is the cache root, then the kp id as a folder, then "kpInfo", e.g. kpId
				// 42 gives ...42/kpInfo. A failed write is reported but parsing still goes on.
				FileUtils.writeText(ConstantValue.KP_IMG_CACHE + kpId
						+ File.separator
						+ "kpInfo", jsonString);
			} catch (Exception e) {
				try {
					adapter.handler.sendMessage(adapter.handler.obtainMessage(
							1,
							3,
							0));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
			JSONObject detailJson = null;
			if (jsonString != null && !"".equals(jsonString)) {
				try {
					detailJson = JSON.parseObject(jsonString);
					JSONObject kpJson = detailJson.getJSONObject("kpData");

					// When the reply has no "kpData" object, nothing is started and no message is
					// sent.
					if (kpJson != null) {
						String videoUrl = kpJson.getString("videoUrl");
						String urlDL = detailJson.getString("urlDL");
						String category = kpJson.getString("category");
						String summary = kpJson.getString("summary");
						String nodeName = kpJson.getString("nodeName");
						String url;
						// The URL list is comma-joined. urlDL "a" with videoUrl "b" gives "a,b";
						// with no video it is just "a".
						if (videoUrl == null || "".equals(videoUrl)) {
							url = urlDL;
						} else {
							url = urlDL + "," + videoUrl;
						}
						try {
							adapter.remoteService.startTask(url, title, kpId, iconUrl,
									summary, category, nodeName);
						} catch (Exception e) {
							try {
								adapter.handler.sendMessage(adapter.handler
										.obtainMessage(
												1,
												2, 0));
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					try {
						adapter.handler.sendMessage(adapter.handler
								.obtainMessage(
										1,
										1, 0));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				}
			} else {
				try {
					adapter.handler.sendMessage(adapter.handler
							.obtainMessage(1, 1, 0));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			try {
				adapter.handler.sendMessage(adapter.handler
						.obtainMessage(1,
								1, 0));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}
}
