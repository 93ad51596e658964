/*
 * Handler that hides VideoPlayFragment's volume and brightness panel on any message, whatever it
 * contains.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VideoHideControlsHandler extends Handler {

    final VideoPlayFragment fragment;

    VideoHideControlsHandler(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.volumeBrightnessPanel.setVisibility(View.GONE);
    }
}
