/*
 * Removes a download when its list row is long-pressed. It deletes the stored record, the cached
 * image folder and the adapter row, then redraws the list.
 */
package com.dorredex.bag.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jallevan.bag.ConstantValue;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.DownloadItem;
import com.dorredex.bag.util.FileUtils;

import java.io.File;

class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownloadListActivity activity;

    DownloadItemLongClickListener(DownloadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            final int position, long id) {
        try {
            DownloadItem selectedItem = activity.downloadingAdapter.getDownloadItem(position);
            // Only items whose state equals 1 are removed; a long press on any other row changes
            // nothing.
            if (selectedItem.getState() == 1) {
                // Order: delete the record with user and download id, delete the cached image
                // folder, then drop the row and refresh the list.
                activity.deleteDownloadRecord(BagApplication.getSPNormal().getUserId(), selectedItem.getDownloadId());
                FileUtils.deleteRecursive(new File(ConstantValue.KP_IMG_CACHE + selectedItem.getDownloadId()));
                activity.downloadingAdapter.removeItem(position);
                activity.downloadingAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // A failure, such as a bad position or a failed delete, is printed and skips the
            // remaining steps.
            e.printStackTrace();
        }
        // Returns false, so the long press is reported as not consumed, even after a deletion.
        return false;
    }
}
