/*
 * Upload service callback for SetKeyWordActivity that ignores progress, answers 0 to every value
 * query and never asks for a retry; the activity reference is only stored.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.UploadServiceCallbackStub;

class SetKeyWordDataSource extends UploadServiceCallbackStub {
    final SetKeyWordActivity activity;

    SetKeyWordDataSource(SetKeyWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress, int type) {

    }

    @Override
    public long queryValue(int type, int flag, int defaultVal) {
        return 0;
    }

    @Override
    public boolean shouldRetry(int bizType, int what) {
        return false;
    }
}
