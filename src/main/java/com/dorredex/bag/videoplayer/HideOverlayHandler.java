/*
 * Handler that hides the activity's operation layout for every message it receives, whatever its
 * what code, and then writes a log line.
 */
package com.dorredex.bag.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorredex.bag.util.LogUtils;

class HideOverlayHandler extends Handler {

    final MyMediaPlayerActivity activity;

    HideOverlayHandler(MyMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.operationLayout.setVisibility(View.GONE);
        LogUtils.log("隐藏");
    }
}
