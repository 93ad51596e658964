/*
 * Flips the lock state between a hide and a show2 call, so the change is made while the controls
 * are hidden and they reappear afterwards.
 */
package com.dorredex.bag.videoplayer;

import android.view.View;

class ScreenModeClickListener implements View.OnClickListener {

    final MyMediaPlayerActivity activity;
    
    ScreenModeClickListener(MyMediaPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hide();
        activity.setLocked(!activity.locked);
        activity.show2();
    }
    
}
