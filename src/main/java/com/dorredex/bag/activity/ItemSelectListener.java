/*
 * Vote handler that records the chosen index as the activity's current scroll position, requests a
 * download for it, and returns true.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.view.adapter.VoteListener;

class ItemSelectListener implements VoteListener {

    private final KpDetailActivity activity;

    ItemSelectListener(KpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onVote(int index) {
        activity.currentScroll = index;
        activity.requestDownload(activity.currentScroll);
        return true;
    }
}
