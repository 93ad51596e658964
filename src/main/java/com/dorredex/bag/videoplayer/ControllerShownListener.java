/*
 * Each time the media controller becomes visible, it sets the controller's file-name label to the
 * activity's current videoTitle, which is null if the intent had no title.
 */
package com.dorredex.bag.videoplayer;

import io.vov.vitamio.widget.MediaController;

class ControllerShownListener implements MediaController.OnShownListener {

    final VideoPlayerActivity activity;
    
    ControllerShownListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onShown() {
        activity.mediaController.setFileName(activity.videoTitle);
    }
}
