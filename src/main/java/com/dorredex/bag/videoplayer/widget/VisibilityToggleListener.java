/*
 * On click the panel starts hiding, the controller's locked flag flips, and the controls are then
 * shown again.
 */
package com.dorredex.bag.videoplayer.widget;

import android.view.View;

class VisibilityToggleListener implements View.OnClickListener {

    final MyMediaController controller;

    VisibilityToggleListener(MyMediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.startHideAnimation();
        controller.setLocked(!controller.locked);
        controller.showControlsDefault();
    }
}
