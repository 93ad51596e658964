/*
 * Sets the local upload state of every given item to 11 on a background thread, then posts arg1 5
 * so that the handler reloads the list.
 */
package com.dorredex.bag.activity;

import android.content.ContentValues;

import com.dorredex.bag.bean.UploadItem;

import java.util.ArrayList;

class MarkUploadedRunnable
    implements Runnable
{
    final ArrayList items;
    final SharedListHandler owner;

    MarkUploadedRunnable(SharedListHandler owner, ArrayList items)
    {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run()
    {
        for (UploadItem uploaditem : (ArrayList<UploadItem>) items)
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("state", Integer.valueOf(11));
            SharedListActivity activity = owner.activityRef.get();
            // A collected activity ends the task partway through the list, leaves the later rows
            // untouched and skips the reload message.
            if (activity == null)
                return;
            activity.updateUploadLog(uploaditem.getKpID(), contentvalues);
        }

        owner.sendMessage(owner.obtainMessage(0, 5, 0));
    }
}
