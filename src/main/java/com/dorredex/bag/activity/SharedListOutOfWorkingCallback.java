/*
 * Failure callback that shows the _server_out_of_working message by resource id, then dismisses
 * the activity's progress dialog so the screen is not left waiting after a server failure.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.util.ToastUtils;

class SharedListOutOfWorkingCallback implements FailureCallback
{
    final SharedListActivity activity;

    SharedListOutOfWorkingCallback(SharedListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure()
    {
        ToastUtils.showToastRes(activity.getApplicationContext(), R.string._server_out_of_working);
        activity.dismissProgress();
    }
}
