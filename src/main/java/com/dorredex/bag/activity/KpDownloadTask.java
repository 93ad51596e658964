/*
 * Background task that fetches download info for activity.downloadKpId, caches the raw JSON under
 * that knowledge point's cache directory, and hands the combined URLs and metadata to the remote
 * download service. Failures reach the activity handler as message 13 with arg1 as a code: 1 for
 * empty or unparsable info, 3 for a failed cache write, 2 for a failed service start.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.ConstantValue;
import com.dorredex.bag.util.FileUtils;

import java.io.File;

class KpDownloadTask implements Runnable {

    private final KpDetailActivity activity;

    KpDownloadTask(KpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 1.获取下载信息
        String downloadInfor = null;
        try {
            // The adapter size from spNormal goes along with the id; any exception leaves
            // downloadInfor null, which the next check treats like an empty response.
            downloadInfor = activity.knowledgeEngine.getKpDownloadInfor(
                    activity.downloadKpId, activity.spNormal.getAdapterSize());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 2. 如果获取远程下载信息失败，通知界面
        if (downloadInfor == null || "".equals(downloadInfor)) {
            try {
                activity.handler.sendMessage(activity.handler
                        .obtainMessage(
                                13, 1,
                                0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 3.保存json数据信息
            try {
                // This is the same kpInfo path LoadCachedKpInfoTask reads, so a successful write
                // lets later openings show details from disk.
                FileUtils.writeText(ConstantValue.KP_IMG_CACHE + activity.downloadKpId
                        + File.separator + "kpInfo", downloadInfor);
            } catch (Exception e) {
                // A write failure is reported but does not stop the task; parsing and the download
                // still go ahead.
                try {
                    activity.handler.sendMessage(activity.handler
                            .obtainMessage(
                                    13,
                                    3, 0));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

            // 4.解析下载信息
            JSONObject jsonObject = null;
            JSONObject kpInfo = null;
            try {
                jsonObject = JSON.parseObject(downloadInfor);
                // If kpData is absent, kpInfo stays null and the task ends after this step without
                // starting a download or sending a message.
                kpInfo = jsonObject.getJSONObject("kpData");
            } catch (Exception e) {
                try {
                    activity.handler.sendMessage(activity.handler
                            .obtainMessage(
                                    13,
                                    1, 0));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

            // 5.开始下载
            if (kpInfo != null) {
                String urlVideo = kpInfo.getString("videoUrl");

                // The two URLs are joined with a comma, e.g. a.zip and v.mp4 become a.zip,v.mp4; a
                // null or empty videoUrl leaves urlDL as it is.
                String urlDL = jsonObject.getString("urlDL");
                if (urlVideo != null && !"".equals(urlVideo)) {
                    urlDL = urlDL + "," + urlVideo;
                }

                String category = kpInfo.getString("category");
                String summary = kpInfo.getString("summary");
                String nodeName = kpInfo.getString("nodeName");

                try {
                    // downloader is assigned by BagServiceConnection once the service connects;
                    // any exception from this call is reported as code 2.
                    activity.downloader
                            .startTask(urlDL, activity.downloadTitle,
                                    activity.downloadKpId, activity.downloadThumb,
                                    summary, category, nodeName);
                } catch (Exception e) {
                    try {
                        activity.handler.sendMessage(activity.handler
                                .obtainMessage(
                                        13,
                                        2, 0));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }

            }
        }

    }
}
