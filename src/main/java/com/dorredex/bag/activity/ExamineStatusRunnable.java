/*
 * Writes each item's server examine status into the local upload log off the UI thread, then asks
 * the handler to reload the list. Statuses 1 to 5 map to fixed state values, and any other status
 * leaves the row unchanged. After the loop it posts arg1 5, which SharedListHandler handles by
 * calling loadAll.
 */
package com.dorredex.bag.activity;

import android.content.ContentValues;

import com.dorredex.bag.bean.UploadItem;

import java.util.ArrayList;

class ExamineStatusRunnable
    implements Runnable
{
    final ArrayList items;
    final SharedListHandler owner;

    ExamineStatusRunnable(SharedListHandler owner, ArrayList items)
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
            // map the server's examine status to the local upload state
            switch (uploaditem.getExamineStatus())
            {
            case 4:
                contentvalues.put("state", Integer.valueOf(7));
                break;

            case 1:
                contentvalues.put("state", Integer.valueOf(9));
                break;

            case 2:
                contentvalues.put("state", Integer.valueOf(10));
                break;

            case 3:
                contentvalues.put("state", Integer.valueOf(6));
                break;

            case 5:
                contentvalues.put("state", Integer.valueOf(11));
                break;

            default:
                break;
            }
            // Empty values mean the status had no mapping, so no update is made. Example: status 4
            // puts state 7 and updates the row for that item's kp id.
            if (contentvalues.size() != 0)
            {
                SharedListActivity activity = owner.activityRef.get();
                // If the activity has been collected, the task stops at once, leaves later rows as
                // they are and sends no reload message.
                if (activity == null)
                    return;
                activity.updateUploadLog(uploaditem.getKpID(), contentvalues);
            }
        }

        owner.sendMessage(owner.obtainMessage(0, 5, 0));
    }
}
