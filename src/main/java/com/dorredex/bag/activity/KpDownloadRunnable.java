/*
 * Fetches download info for one knowledge point, caches the raw text on disk, parses it as JSON,
 * and starts the download through the fragment's remoteService. Failures post what 7 to
 * contentObserverHelper with an arg1 reason: 1 for empty or unparseable info, 3 for a failed cache
 * write, 2 when startTask throws. Only host.fragment is used from the host.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.ConstantValue;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.FileUtils;

import java.io.File;

class KpDownloadRunnable implements Runnable
{
    /** 知识点id */
    final int kpId;

    /** 知识点类型 */
    final String kpType;

    final InfinitiSubPageDownloadListener host;

    KpDownloadRunnable(InfinitiSubPageDownloadListener host, int kpId,
            String kpType)
    {
        super();
        this.host = host;
        this.kpId = kpId;
        this.kpType = kpType;
    }

    @Override
    public void run()
    {
        BagApplication.getSPAccount().getToken();

        String kpDownloadInfor = null;
        // 根据屏幕适配尺寸和知识点ID到服务器获取下载列表
        try {
            kpDownloadInfor = BeanFactory.getImpl(KnowledgeEngine.class).getKpDownloadInfor(kpId,
                    BagApplication.getSPNormal().getAdapterSize());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or empty reply stops the task before anything is cached or parsed.
        if (kpDownloadInfor == null || "".equals(kpDownloadInfor)) {
            try {
                if (host.fragment.contentObserverHelper != null)
                    host.fragment.contentObserverHelper.sendMessage(host.fragment.contentObserverHelper.obtainMessage(
                            7, 1, 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // 缓存知识点信息
        try {
            // For kpId 42, the path is KP_IMG_CACHE + "42" + separator + "kpInfo". A failed write
            // posts reason 3, but the task goes on to parse and can still start the download.
            FileUtils.writeText(ConstantValue.KP_IMG_CACHE + kpId + File.separator + "kpInfo", kpDownloadInfor);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (host.fragment.contentObserverHelper != null)
                    host.fragment.contentObserverHelper.sendMessage(host.fragment.contentObserverHelper.obtainMessage(
                            7, 3, 0));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        JSONObject result = null;
        JSONObject kpData = null;
        // If parsing throws, kpData stays null, so the block below is skipped and no download
        // starts.
        try {
            result = JSON.parseObject(kpDownloadInfor);
            kpData = result.getJSONObject("kpData");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (host.fragment.contentObserverHelper != null)
                    host.fragment.contentObserverHelper.sendMessage(host.fragment.contentObserverHelper.obtainMessage(
                            7, 1, 0));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if(kpData != null) {
            // 服务器返回知识点包下载地址+视频
            String sureUrl = kpData.getString("videoUrl");
            // The package URL is read from the top-level object, and the other fields come from
            // kpData.
            String zipUrl = result.getString("urlDL");
            String urls = zipUrl;
            // The video URL is added only when it is non-empty; for example, "a.zip" and "v.mp4"
            // become "a.zip,v.mp4".
            if(sureUrl != null && !"".equals(sureUrl)) {
                urls += "," + sureUrl;
            }

            String nodeName = kpData.getString("category");
            String detail = kpData.getString("summary");
            String author = kpData.getString("nodeName");

            try {
                // 下载知识点
                host.fragment.remoteService.startTask(urls, kpType, kpId, null, detail, nodeName, author);
            } catch (Exception e) {
                try {
                    if (host.fragment.contentObserverHelper != null)
                        host.fragment.contentObserverHelper.sendMessage(host.fragment.contentObserverHelper.obtainMessage(
                                7, 2, 0));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }
}
