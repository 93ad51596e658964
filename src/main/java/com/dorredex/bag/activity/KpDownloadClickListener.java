/*
 * Handles a download tap on a knowledge item: a short toast appears at once, then a
 * KpDownloadTask2 runs on the shared executor, so fetching the download info never blocks the UI
 * thread.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.view.adapter.KpDownloadListener;
import com.dorredex.bag.executor.ExecutorHolder;

class KpDownloadClickListener implements KpDownloadListener {

	final ShareFragment fragment;
	
	KpDownloadClickListener(ShareFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onDownload(int kpId, String name) {
		
		Toast.makeText(BagApplication.getInstance(), R.string.dowload_tip, Toast.LENGTH_SHORT).show();
		
		ExecutorHolder.getExecutor().execute(new KpDownloadTask2(this, kpId, name));
	}
	
}
