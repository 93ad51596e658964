/*
 * Scroll listener that hides the detail activity's bottom bar on the hide event and shows it again
 * on the show event.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.view.dialog.HideOnScrollListener;

class PlayerEventAdapter extends HideOnScrollListener {

    final KpDetailActivity activity;

    PlayerEventAdapter(KpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {
        activity.hideBottomBar();
    }

    @Override
    public void onShow() {
        activity.showBottomBar();
    }
}
