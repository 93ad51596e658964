/*
 * Forwards recharge clicks from the adapter to the detail activity, which checks the recharge
 * score, and always reports false back to the caller.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.view.adapter.OnRechargeClickListener;

class ActionCallback implements OnRechargeClickListener {
    private final KpDetailActivity activity;

    ActionCallback(KpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onRechargeClick() {
        activity.checkRechargeScore();
        return false;
    }
}
