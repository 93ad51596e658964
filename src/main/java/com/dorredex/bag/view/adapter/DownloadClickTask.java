/*
 * Runs on the shared executor after a wifi tap in DownloadClickListener. The point's id, title and
 * icon URL are fixed in the constructor. adapter.knowledgeEngine, handler and remoteService are
 * read only when run executes.
 */
package com.dorredex.bag.view.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.ConstantValue;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.FileUtils;

import java.io.File;

/**
 * Background job that fetches download info for adapter.positionCursor as it was when queued,
 * caches the raw text, parses it and passes the result to adapter.remoteService.startTask.
 * Failures go to adapter.handler with what 1 (no data or parse failure), 3 (cache write failed)
 * or 2 (startTask failed); arg1 is always 5.
 */
class DownloadClickTask implements Runnable {
    /**
     * Kept only so the task can reach its adapter.
     */
    final DownloadClickListener listener;
    private final int kpId;
    private final String title;
    private final String iconUrl;

    /**
     * This runs inside DownloadClickListener.onClick, right after that method sets the three
     * adapter fields, so the values captured here belong to the tapped point.
     */
    DownloadClickTask(DownloadClickListener listener) {
        this.listener = listener;
        kpId = listener.adapter.positionCursor;
        title = listener.adapter.statusText;
        iconUrl = listener.adapter.sortKey;
    }

    @Override
    public void run() {
        BagApplication.getSPAccount().getToken();
        String datas = null;
        try {
            // Any exception from the engine leaves datas null, which sends the task down the
            // no-data branch.
            datas = listener.adapter.knowledgeEngine.getKpDownloadInfor(kpId, BagApplication.getSPNormal().getAdapterSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty response is treated the same as a missing one.
        if (datas == null || "".equals(datas)) {
            try {
                listener.adapter.handler.sendMessage(listener.adapter.handler.obtainMessage(1, 5, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The cache path is KP_IMG_CACHE, then the id, then the platform separator, then
                // "kpInfo"; for id 42 on Android this gives KP_IMG_CACHE + "42/kpInfo". If the
                // write fails, the task reports it but still goes on to parse the fetched text.
                FileUtils.writeText(ConstantValue.KP_IMG_CACHE + kpId + File.separator
                        + "kpInfo", datas);
            } catch (Exception e) {
                try {
                    listener.adapter.handler.sendMessage(listener.adapter.handler.obtainMessage(3, 5, 0));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
            }

            JSONObject json = null;
            JSONObject kpData = null;
            try {
                // If the text is not a JSON object, or it has no "kpData" object, kpData stays
                // null and startTask is skipped.
                json = JSON.parseObject(datas);
                kpData = json.getJSONObject("kpData");
            } catch (Exception e) {
                listener.adapter.handler.sendMessage(listener.adapter.handler.obtainMessage(1, 5, 0));
                e.printStackTrace();
            }

            if (kpData != null) {
                // 获得视频的地址
                String videoUrl = kpData.getString("videoUrl");
                // The download string is urlDL, followed by a comma and the video URL when there
                // is one. For example, urlDL "a.zip" and videoUrl "v.mp4" give "a.zip,v.mp4",
                // while an empty videoUrl leaves just "a.zip".
                String downinfo = json.getString("urlDL");
                if (videoUrl != null && !"".equals(videoUrl)) {
                    downinfo = downinfo + "," + videoUrl;
                }

                String type = kpData.getString("category");
                String description = kpData.getString("summary");
                String nodeName = kpData.getString("nodeName");

                try {
                    // The title and icon URL are the values captured at queue time, not fields
                    // from the response.
                    listener.adapter.remoteService.startTask(downinfo, title, kpId, iconUrl, description, type, nodeName);
                } catch (Exception e) {
                    try {
                        listener.adapter.handler.sendMessage(listener.adapter.handler.obtainMessage(2, 5, 0));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    e.printStackTrace();
                }

            }
        }
    }
}
