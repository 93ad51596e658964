/*
 * Decides whether a requested video plays at once or needs a network warning first. Study-download
 * or offline mode plays directly; otherwise wifi plays, mobile data shows either a notice or a
 * continue dialog depending on the spNormal flag, and no network shows a settings prompt.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.adapter.VideoPlayListener;
import com.dorredex.bag.view.widget.MessageDialog;

class PlayNetworkCheckListener implements VideoPlayListener {

    private final KpDetailActivity activity;

    PlayNetworkCheckListener(KpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoPlay(String videoPath) {
        // 下载学习状态或离线状态时直接播放
        if ("com.dorredex.bag.download.study".equals(activity.action) || activity.offlineMode) {
            activity.playVideo(videoPath);
        } else {
            // 检测当前网络状态,并根据不同的网络状态提供不同的提示
            // -1: 无网络, 0: 移动网络, 1: wifi
            int networkStatus = NetworkUtil.getNetworkType(activity.getApplicationContext());
            // Any status other than -1, 0 or 1 falls through without playing or showing a dialog.
            if (networkStatus != -1) {
                if (networkStatus == 0) {
                    // 判断是否开启仅在wifi下播放视频
                    boolean wifiOnly = activity.spNormal.isHighQuality();
                    // When the flag is set only a notice is shown and nothing plays; otherwise the
                    // custom dialog receives videoPath so playback can continue from it.
                    if (wifiOnly) {
                        new MessageDialog(activity.getApplicationContext(),
                                "温馨提示", "当前网络是移动网络，请使用wifi看视频",
                                6)
                                .show();
                    } else {
                        activity.showCustomDialog("温馨提示",
                                "当前网络状态为移动网络,会耗费大量流量，是否继续观看视频",
                                videoPath);
                    }
                } else if (networkStatus == 1) {
                    activity.playVideo(videoPath);
                }
            } else {
                new MessageDialog(activity.getApplicationContext(), "温馨提示",
                        "没有可以使用的网络，是否进行网络设置",
                        2)
                        .show();
            }
        }
    }
}
