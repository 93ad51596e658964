/*
 * Treats a request failure the same way InfinitiSubPageRetryCallback treats session expiry: it
 * shows the io_error snackbar and calls stopRefreshing.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.engine.FailureCallback;
import com.jallevan.bag.R;

class InfinitiSubPageErrorCallback implements FailureCallback {
    final InfinitiSubPageFragment fragment;

    InfinitiSubPageErrorCallback(InfinitiSubPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {
        fragment.showSnackBar(R.string.io_error);
        fragment.stopRefreshing();
    }
}
