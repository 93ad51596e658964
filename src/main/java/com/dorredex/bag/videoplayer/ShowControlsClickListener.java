/*
 * On click, it shows the controls with a 5000 ms timeout and then toggles the screen size, so the
 * controls are visible while the layout changes.
 */
package com.dorredex.bag.videoplayer;

import android.view.View;

class ShowControlsClickListener implements View.OnClickListener {

    final MyMediaPlayerActivity activity;

    ShowControlsClickListener(MyMediaPlayerActivity activitiy) {
        this.activity = activitiy;
    }

    @Override
    public void onClick(View v) {
        activity.showWithTimeout(5000);
        activity.toggleScreenSize();
    }
    
}
