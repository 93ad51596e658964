/*
 * Loads knowledge point details for activity.kpId, preferring the kpInfo JSON cached on disk and
 * falling back to the server. With a usable cache it derives the video file paths, posts the
 * cached result to the handler as message 2, and then refreshes from the server when online.
 * Without a cache it loads from the server when online, otherwise it posts message 2 with a null
 * kpDetail.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.jallevan.bag.ConstantValue;
import com.dorredex.bag.bean.KpDetailResult;
import com.dorredex.bag.util.FileUtils;
import com.dorredex.bag.util.NetworkUtil;

import java.io.File;

class LoadCachedKpInfoTask implements Runnable {

    final KpDetailActivity activity;

    LoadCachedKpInfoTask(KpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // 优先加载缓存
            String infoJsonString = FileUtils
                    .readText(ConstantValue.KP_IMG_CACHE
                            + activity.kpId + File.separator
                            + "kpInfo");
            KpDetailResult result = null;
            if (infoJsonString != null) {
                try {
                    // A parse failure leaves result null, which is handled the same as having no
                    // cache at all.
                    result = JSON.parseObject(
                            infoJsonString, KpDetailResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result != null && result.getKpData() != null) {
                String videoUrl = result.getKpData().getVideoUrl();
                if (videoUrl != null) {
                    // The file name is the last slash-separated segment, e.g. a/b/lesson.MP4 gives
                    // lesson.MP4.
                    String videoName = videoUrl.split("/")[videoUrl
                            .split("/").length - 1];
                    // The extension is taken only when the dot is neither first nor last, so
                    // lesson.MP4 yields mp4 while .mp4 or lesson. leave tempPath at any earlier
                    // value.
                    if (videoName.lastIndexOf('.') > 0
                            && videoName.lastIndexOf('.') < videoName
                            .length() - 1) {
                        activity.tempPath = videoName.substring(videoName
                                .lastIndexOf('.') + 1)
                                .toLowerCase();
                    }

                    // 缓存地址
                    if (activity.tempPath != null
                            && activity.tempPath.equals("mp4")) {
                        // For mp4 files the study path uses the name with its extension removed,
                        // while downloadFilePath always keeps the full file name.
                        activity.cachePath = FileUtils.removeExtension(videoName);
                    } else {
                        activity.cachePath = videoName;
                    }

                    activity.downloadFilePath = activity.kpImgCachePath
                            + File.separator + videoName;
                    activity.studyFilePath = activity.kpImgCachePath
                            + File.separator + activity.cachePath;
                }

                // The cached details are posted before any server request, so the screen fills
                // from disk even if the later server load fails.
                Message message = activity.handler.obtainMessage();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putParcelable("kpDetail", result);
                message.setData(bundle);
                activity.handler.sendMessage(message);
                // 当前是否为联网状态
                if (NetworkUtil
                        .isNetworkAvailable(activity.getApplicationContext())) {
                    activity.loadFromServer();
                }
            } else {
                // 当前是否为联网状态
                if (NetworkUtil
                        .isNetworkAvailable(activity.getApplicationContext())) {
                    activity.loadFromServer();
                } else {
                    Message message = activity.handler.obtainMessage();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("kpDetail", null);
                    message.setData(bundle);
                    activity.handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            // Any other failure is only logged and no message is sent.
            e.printStackTrace();
        }
    }
}
