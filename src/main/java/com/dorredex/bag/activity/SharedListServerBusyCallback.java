/*
 * Failure callback that resolves the _server_out_of_working string through the activity and toasts
 * it on the application context. It then closes the progress dialog, so the screen stops waiting
 * on the failed request.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.util.ToastUtils;

class SharedListServerBusyCallback implements FailureCallback
{
    final SharedListActivity activity;

    SharedListServerBusyCallback(SharedListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure()
    {
        ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string._server_out_of_working));
        activity.dismissProgress();
    }
}
