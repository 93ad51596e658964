/*
 * Long-press handler for the upload list. It records the pressed row's id in activity.deleteId and
 * looks up that row's state and kp_id through the file transfer content provider. States 2 through
 * 12 open the delete confirmation and consume the press. State 1 shows a toast instead, and an
 * unknown state, a missing row or a provider error returns false, so the event is not consumed.
 */
package com.dorredex.bag.activity;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorredex.bag.database.UploadDbHelper;
import com.dorredex.bag.provider.FileTransferProvider;

class SharedListItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final SharedListActivity activity;

    SharedListItemLongClickListener(SharedListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long id)
    {
        if (activity.adapter != null)
        {
            // deleteId is set before the query, so it changes even when no dialog follows.
            // DeleteResponseListener and the editor-opening path both read it later.
            activity.deleteId = activity.adapter.getItemId(position);
            // The client is released in the finally block on every path where it was acquired.
            ContentProviderClient contentproviderclient = activity.getContentResolver().acquireContentProviderClient(FileTransferProvider.contentUri);
            Cursor cursor = null;
            try
            {
                cursor = contentproviderclient.query(Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/id/" + activity.deleteId), new String[] {
                    "state", "kp_id"
                }, null, null, null);
                if (cursor != null && cursor.moveToFirst())
                {
                    int state = cursor.getInt(cursor.getColumnIndex("state"));
                    // selectedKpId is only updated when the row exists. Otherwise it keeps the
                    // value from an earlier long press.
                    activity.selectedKpId = -1;
                    activity.selectedKpId = cursor.getInt(cursor.getColumnIndex("kp_id"));
                    // Example: a row in state 6 opens the confirm dialog and returns true. State 1
                    // breaks out of the switch and falls through to return false.
                    switch (state)
                    {
                    case 1:
                        // files that are still uploading cannot be edited
                        Toast.makeText(activity.getApplicationContext(), "\u4eb2~\u4e0a\u4f20\u4e2d\u7684\u6587\u4ef6\u4e0d\u80fd\u64cd\u4f5c\u54e6~", Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                    case 3:
                    case 5:
                    case 8:
                        activity.showDeleteConfirm();
                        return true;

                    case 4:
                    case 6:
                    case 7:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        activity.showDeleteConfirm();
                        return true;

                    default:
                        break;
                    }
                }
            }
            catch (RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
            finally
            {
                if (contentproviderclient != null)
                    contentproviderclient.release();
                // The cursor is passed to closeCursor on every path, including when it is still
                // null after a failed query.
                UploadDbHelper.closeCursor(cursor);
            }
        }
        return false;
    }
}
