/*
 * Queues a fragment retry on each expired-session callback, up to a limit.
 */
package com.dorredex.bag.fragment;

import com.dorredex.bag.engine.SessionExpiredCallback;

class RetryOnErrorListener implements SessionExpiredCallback
{
    private int retryCount;
    final ProclamationFragment fragment;
    
    RetryOnErrorListener(ProclamationFragment fragment)
    {
        this.fragment = fragment;
        retryCount = 0;
    }
    
    @Override
    public void onSessionExpired()
    {
        // Counts 0 to 3 pass, allowing four retries per listener; later expiries are ignored.
        if (retryCount <= 3)
        {
            fragment.retryLoad();
            retryCount++;
        }
    }

}
