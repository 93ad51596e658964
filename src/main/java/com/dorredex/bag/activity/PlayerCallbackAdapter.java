/*
 * Remote service callback for the detail activity that ignores progress and error events and
 * answers every value query with 0.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.RemoteServiceCallbackStub;

class PlayerCallbackAdapter extends RemoteServiceCallbackStub {

    final KpDetailActivity activity;

    PlayerCallbackAdapter(KpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public long queryValue(int arg0, int arg1, int arg2) {
        return 0L;
    }

    @Override
    public void onProgress(int progress, int kpId) {
    }

    @Override
    public void onError(int code, int kpId) {
    }
}
