/*
 * Session-expiry callback for the shared list screen. It toasts the token_out_time string by
 * resource id, then closes the activity's progress dialog so no spinner is left after the expired
 * request.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.util.ToastUtils;

class SharedListTokenTimeoutCallback implements SessionExpiredCallback
{
    final SharedListActivity activity;

    SharedListTokenTimeoutCallback(SharedListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSessionExpired()
    {
        ToastUtils.showToastRes(activity.getApplicationContext(), R.string.token_out_time);
        activity.dismissProgress();
    }
}
