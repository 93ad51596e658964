/*
 * Upload service callback for the shared list. queryValue always returns 0 and onProgress does
 * nothing, while shouldRetry posts arg1 5 to the activity's handler to reload the list.
 */
package com.dorredex.bag.activity;

import android.os.Message;

import com.jallevan.bag.UploadServiceCallbackStub;

class SyncProgressListener extends UploadServiceCallbackStub
{
    final SharedListActivity activity;

    SyncProgressListener(SharedListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public long queryValue(int i, int j, int k)
    {
        return 0L;
    }

    @Override
    public void onProgress(int i, int j)
    {
    }

    @Override
    public boolean shouldRetry(int i, int j)
    {
        // Returns true only when a handler existed and the reload message was sent.
        boolean flag = false;
        if (activity.handler != null)
        {
            Message message = activity.handler.obtainMessage();
            message.arg1 = 5;
            activity.handler.sendMessage(message);
            flag = true;
        }
        return flag;
    }
}
