/*
 * Failure callback that shows the _server_out_of_working string as a toast and then closes the
 * activity's progress dialog.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.util.ToastUtils;

class ServerOutOfWorkingNotifier implements FailureCallback
{
    final SharedListActivity activity;

    ServerOutOfWorkingNotifier(SharedListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure()
    {
        // The text is resolved through the activity but shown with the application context.
        ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string._server_out_of_working));
        activity.dismissProgress();
    }
}
