/*
 * Reads a saved draft and its file paths from the upload log store for one log id and packs them
 * into a Bundle. It posts the Bundle to the activity's handler with the given arg1. The keys
 * draft_data, log_id and draft_filePaths are the ones SharedListHandler.handleDraftMessage reads
 * back.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.bean.KpDraftBean;
import com.dorredex.bag.database.UploadLogManager;

class DraftMessageRunnable implements Runnable
{
    final int arg;
    final SharedListActivity activity;
    final int logId;

    DraftMessageRunnable(SharedListActivity activity, int messageArg, int draftLogId)
    {
        this.activity = activity;
        arg = messageArg;
        logId = draftLogId;
    }

    @Override
    public void run()
    {
        // With no handler, nothing is read from the store and nothing is sent.
        if (activity.handler != null)
        {
            Message message = activity.handler.obtainMessage();
            message.arg1 = arg;
            KpDraftBean kpdraftbean = UploadLogManager.getInstance().getDraft(logId);
            String filePaths[] = UploadLogManager.getInstance().getFilePaths(logId);
            Bundle bundle = new Bundle();
            bundle.putParcelable("draft_data", kpdraftbean);
            bundle.putInt("log_id", logId);
            bundle.putStringArray("draft_filePaths", filePaths);
            message.setData(bundle);
            activity.handler.sendMessage(message);
        }
    }
}
