/*
 * Session-expiry callback that resolves token_out_time through the activity and toasts it on the
 * application context. It then dismisses the progress dialog, so the user sees why the request
 * stopped.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.util.ToastUtils;

class TokenTimeoutNotifier implements SessionExpiredCallback
{
    final SharedListActivity activity;

    TokenTimeoutNotifier(SharedListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSessionExpired()
    {
        ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.token_out_time));
        activity.dismissProgress();
    }
}
