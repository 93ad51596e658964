/*
 * Shows a download toast on the application context, then runs a KpDownloadRunnable on the shared
 * executor, giving it this listener plus the item's int and string.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.executor.ExecutorHolder;
import com.dorredex.bag.view.adapter.SubItemDownloadListener;
import com.jallevan.bag.R;

class InfinitiSubPageDownloadListener
    implements SubItemDownloadListener {
    final InfinitiSubPageFragment fragment;

    InfinitiSubPageDownloadListener(InfinitiSubPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onDownload(int i, String s) {
        Toast.makeText(BagApplication.getInstance(), R.string.dowload_tip, Toast.LENGTH_SHORT).show();
        ExecutorHolder.getExecutor().execute(new KpDownloadRunnable(this, i, s));
    }
}
