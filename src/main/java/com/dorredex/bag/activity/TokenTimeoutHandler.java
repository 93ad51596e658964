/*
 * Session-expiry callback that shows the token_out_time message by resource id on the application
 * context. It then dismisses the shared list activity's progress dialog, so no spinner stays up.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.util.ToastUtils;

class TokenTimeoutHandler implements SessionExpiredCallback
{
    final SharedListActivity activity;

    TokenTimeoutHandler(SharedListActivity activity)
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
