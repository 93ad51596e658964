/*
 * Queued by downloadPoint on the shared executor. On a worker thread it fetches the download info
 * through adapter.engine, writes it to a cache file for the point, parses the JSON and passes the
 * download string and metadata to adapter.remoteService.startTask. A failed cache write is
 * reported but parsing continues, while a failed parse ends the task before startTask.
 */
package com.dorredex.bag.view.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.ConstantValue;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.FileUtils;

import java.io.File;

/**
 * Background job for the point in adapter.kpId when it was queued. Failures go to adapter.handler
 * with what = handlerWhat and arg1 1 (no data or parse failure), 3 (cache write failed) or 2 (save
 * failed). With no handler, they are only logged.
 */
class KpDownloadTask implements Runnable{
    final KnowledgePointAdapter2 adapter;
    private final int kpId;
    private final String kpTitle;
    private final String kpIconUrl;

    /**
     * This is built inside downloadPoint right after that method sets the three fields, on the
     * same thread, so the copies match the tapped point.
     */
    KpDownloadTask(KnowledgePointAdapter2 adapter) {
        this.adapter = adapter;
        kpId = adapter.kpId;
        kpTitle = adapter.kpTitle;
        kpIconUrl = adapter.kpIconUrl;
    }

    @Override
    public void run() {
        BagApplication.getSPAccount().getToken();
        String datas = null;
        try {
            // kpId is the one taken when the task was queued, not when it runs.
            datas = adapter.engine.getKpDownloadInfor(kpId,
                    BagApplication.getSPNormal().getAdapterSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty response counts as no data, and the task ends after the report.
        if (datas == null || "".equals(datas)) {// 没有获取到数据
            try {
                if (adapter.handler != null) {
                    adapter.handler.sendMessage(adapter.handler.obtainMessage(
                            adapter.handlerWhat, 1, 0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 下载数据成功后写本地缓存
            try {
                // For kpId 42 the file is KP_IMG_CACHE + "42" + File.separator + "kpInfo", written
                // before parsing so the raw response is kept even if the JSON turns out to be
                // unusable.
                FileUtils.writeText(ConstantValue.KP_IMG_CACHE + kpId
                        + File.separator + "kpInfo", datas);

            } catch (Exception e) {// 写数据到文件失败
                e.printStackTrace();
                try {
                    if (adapter.handler != null) {
                        // arg2 is always 0; only arg1 tells the failure cases apart.
                        adapter.handler.sendMessage(adapter.handler.obtainMessage(
                                adapter.handlerWhat, 3, 0));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            JSONObject json = null;
            JSONObject kpData = null;
            try {
                // If the text parses but has no "kpData" object, kpData stays null and the task
                // ends without sending any message.
                json = JSON.parseObject(datas);
                kpData = json.getJSONObject("kpData");
            } catch (Exception e) {// 解析数据失败
                e.printStackTrace();
                try {
                    if (adapter.handler != null) {
                        adapter.handler.sendMessage(adapter.handler.obtainMessage(
                                adapter.handlerWhat, 1, 0));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            if (kpData != null) {
                // 获得视频的地址
                String videoUrl = kpData.getString("videoUrl");
                // With a non-empty videoUrl, the download string becomes urlDL + "," + videoUrl;
                // for example "a.zip" and "v.mp4" give "a.zip,v.mp4".
                String downinfo = json.getString("urlDL");
                if (videoUrl != null && !"".equals(videoUrl)) {
                    downinfo = downinfo + "," + videoUrl;
                }

                // These fields come from the category, summary and nodeName keys of kpData, and a
                // missing key yields null.
                String type = kpData.getString("category");
                String description = kpData.getString("summary");
                String nodeName = kpData.getString("nodeName");
                // 写缓存数据
                try {
                    // downloadPoint queues this task only when remoteService is set.
                    adapter.remoteService.startTask(downinfo, kpTitle, kpId,
                            kpIconUrl, description, type, nodeName);

                } catch (Exception e) {// 保存缓存数据失败
                    try {
                        if (adapter.handler != null) {
                            adapter.handler.sendMessage(adapter.handler.obtainMessage(
                                    adapter.handlerWhat, 2, 0));
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        }
    }
}
