/*
 * Click handler for the mobile-data warning dialog that closes the dialog and then plays the video
 * path captured at construction.
 */
package com.dorredex.bag.activity;

import android.view.View;

class ContinuePlayClickListener implements View.OnClickListener {
    private final KpDetailActivity activity;
    private final String videoPath;

    ContinuePlayClickListener(KpDetailActivity activity, String videoPath) {
        this.activity = activity;
        this.videoPath = videoPath;
    }

    @Override
    public void onClick(View v) {
        activity.customDialog.dismiss();
        activity.playVideo(videoPath);
    }
}
