/*
 * Handles a tap on a row's download button in KnowledgePointAdapter, choosing what to do from the
 * network type reported by NetworkUtil. With no network, or on mobile data while the high-quality
 * setting is on, it only shows a MessageDialog. On mobile data with that setting off, it asks for
 * confirmation through requestDialog. On wifi it copies the point's id, title and icon URL into
 * shared adapter fields, marks the point downloaded and redraws its row. If a remote service is
 * set, it then queues a DownloadClickTask, which copies those fields when it is constructed.
 */
package com.dorredex.bag.view.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.view.widget.MessageDialog;

/**
 * 下载按钮的点击监听
 */
class DownloadClickListener implements View.OnClickListener{
    /**
     * This is the row index within adapter.knowledgePoints, fixed when the listener is created.
     */
    private int position;
    final KnowledgePointAdapter adapter;

    public DownloadClickListener(KnowledgePointAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
        Log.i("download","" + position);
    }

    @Override
    public void onClick(View view) {
        switch (NetworkUtil.getNetworkType(adapter.activity)) {
            case -1: // 没有网络
                new MessageDialog(adapter.activity, "温馨提示", "没有可以使用的网络，是否进行网络设置", 2).show();
                break;
            case 0: // 移动网络
                // With the high-quality setting on, mobile data never leads to a download or a
                // confirmation prompt from this listener.
                if (adapter.spHelper.isHighQuality()) {
                    new MessageDialog(adapter.activity, "温馨提示", "当前网络是移动网络，请使用wifi缓存知识点", 6).show();
                    break;
                }
                KnowledgePointAdapter.requestDialog(adapter, "温馨提示", "当前网络状态为移动网络，会耗费大量流量，是否使用wifi缓存");
                break;
            case 1: // wifi
                KnowledgePoint kp = adapter.knowledgePoints.get(position);
                // These adapter fields are shared by every listener. DownloadClickTask reads them
                // in its constructor on this same thread, so a later tap that overwrites them does
                // not change tasks already queued.
                adapter.positionCursor = kp.getKpID();
                adapter.statusText = kp.getTitle();
                adapter.sortKey = kp.getIconURL();
                if (adapter.knowledgeEngine == null) {
                    adapter.knowledgeEngine = BeanFactory.getImpl(KnowledgeEngine.class);
                }
                // The point is marked before any task is queued, so refreshItem redraws the row in
                // its downloaded state at once. This also happens when remoteService is null and
                // no task runs.
                kp.setDownloaded(1);
                adapter.refreshItem(position);

                Toast.makeText(adapter.activity, R.string.dowload_tip,Toast.LENGTH_SHORT).show();
                if (adapter.remoteService != null) {
                    ExecutorHolder.getExecutor().execute(new DownloadClickTask(this));
                }
                break;
            // Any network type other than -1, 0 or 1 does nothing.
            default:
                break;
        }
    }
}
