/*
 * Treats session expiry the same way InfinitiSubPageErrorCallback treats a failure: it shows the
 * io_error snackbar and calls stopRefreshing.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.engine.SessionExpiredCallback;
import com.jallevan.bag.R;

class InfinitiSubPageRetryCallback implements SessionExpiredCallback {
    final InfinitiSubPageFragment fragment;

    InfinitiSubPageRetryCallback(InfinitiSubPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSessionExpired() {
        fragment.showSnackBar(R.string.io_error);
        fragment.stopRefreshing();
    }
}
