/*
 * Loads downloaded items, then downloading items, from the activity's database helper. Each load
 * is caught separately so that one failure doesn't skip the other, and message 4 then goes to the
 * activity's handler.
 */
package com.dorredex.bag.activity;

class LoadDownloadsTask implements  Runnable {
	LoadDownloadsTask(DownloadListActivity activity){
		this.activity = activity;
	}
	final DownloadListActivity activity;

	@Override
	public void run() {
		try {
			activity.loadDownloadedItems(activity.databaseHelper);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			activity.loadDownloadingItems(activity.databaseHelper);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		activity.handler.sendMessage(activity.handler.obtainMessage(4));
	}
}
