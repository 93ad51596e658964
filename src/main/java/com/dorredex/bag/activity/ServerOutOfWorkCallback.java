/*
 * Failure callback for SetKeyWordActivity requests that shows the server-unavailable toast and
 * hides the progress indicator, so the screen leaves its loading state.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.util.ToastUtils;

class ServerOutOfWorkCallback implements FailureCallback {
    final SetKeyWordActivity activity;

    ServerOutOfWorkCallback(SetKeyWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        //提示服务器异常
        ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string._server_out_of_working));
        activity.hideProgress();
    }
}
