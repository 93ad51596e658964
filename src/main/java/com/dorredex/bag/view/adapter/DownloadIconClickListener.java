/*
 * Handles a tap on a row's download icon in KnowledgePointAdapter2. Depending on the network type,
 * it shows a MessageDialog, asks for confirmation through the adapter's shared dialog, or on wifi
 * calls downloadPoint directly.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.widget.MessageDialog;

/**
 * 下载图标的点击处理
 */
class DownloadIconClickListener implements View.OnClickListener{
    final KnowledgePointAdapter2 adapter;
    private int position;

    public DownloadIconClickListener(KnowledgePointAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // 获取当前的网络状态
        switch (NetworkUtil.getNetworkType(adapter.context)) {
            case -1: // 没有网络
                new MessageDialog(adapter.context, "温馨提示", "没有可以使用的网络，是否进行网络设置", 2).show();
                break;
            case 0: // 移动网络
                // The high-quality setting is read from the application's shared settings. With it
                // on, mobile data only shows a message and never starts a download from here.
                if (BagApplication.getSPNormal().isHighQuality()) {
                    new MessageDialog(adapter.context, "温馨提示", "当前网络是移动网络，请使用wifi缓存知识点", 6).show();
                } else {
                    adapter.showConfirmDialog("温馨提示", "当前网络状态为移动网络,会耗费大量流量，是否继续缓存",
                            position);
                }
                break;
            // Only wifi downloads without a prompt. Any value other than -1, 0 or 1 matches no
            // case and does nothing.
            case 1: // wifi
                adapter.downloadPoint(position);
                break;
        }
    }
}
