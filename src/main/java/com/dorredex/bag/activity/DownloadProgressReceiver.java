/*
 * Keeps the activity's finished and in-progress download lists in step with progress broadcasts.
 * Each case edits the shared list, pushes it back into its adapter and adjusts which sections are
 * visible.
 */
package com.dorredex.bag.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Reacts only to "com.dorredex.bag.download.progress" broadcasts. "hasDone" selects the action, and 0
 * (also the value when the extra is absent) does nothing.
 */
class DownloadProgressReceiver extends BroadcastReceiver {
	final DownloadListActivity activity;

	DownloadProgressReceiver(DownloadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null != intent) {
			String action = intent.getAction();
			if ((null != action)
					&& ("com.dorredex.bag.download.progress"
							.equals(action))) {
				int downloadStau = intent.getIntExtra("hasDone", 0);
				int position;
				switch (downloadStau) {

				// Case 2 removes one finished entry at the broadcast position and refreshes the
				// count in the title. Example: three items become a count of 2.
				case 2: {
					position = Integer.valueOf(intent
							.getIntExtra("position", -1));
					// remove(int) removes by index, so position must be the row index in
					// downloadedItems.
					activity.downloadedItems.remove(position);
					activity.downloadedTitle.setText("已完成（"
							+ activity.downloadedItems.size() + "）");
					activity.downloadedAdapter
							.setData(activity.downloadedItems);
					// The section is shown first and hidden again if the list is now empty. The
					// no-data text appears only when the downloading section is also not visible.
					activity.downloadedLayout.setVisibility(View.VISIBLE);

					if (activity.downloadedItems.size() == 0) {
						activity.downloadedLayout.setVisibility(View.GONE);
						if (activity.downloadingLayout.getVisibility() != View.VISIBLE) {
							activity.noDataText.setVisibility(View.VISIBLE);
						}
					}
					break;
				}

				// Case 4 removes an in-progress entry. Any exception, such as an index outside the
				// list, is printed and the rest of the case is skipped.
				case 4: {
					try {
						position = Integer.valueOf(intent
								.getIntExtra("position", -1));
						activity.downloadingItems.remove(position);
						activity.downloadingAdapter
								.setData(activity.downloadingItems);
						if (activity.downloadingItems.size() == 0) {
							activity.downloadingLayout.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

				case 3: {// 清除所有
					// Case 3 empties the finished list, so the title shows a count of 0 and the
					// section is hidden.
					activity.downloadedItems.clear();
					activity.downloadedTitle.setText("已完成（"
							+ activity.downloadedItems.size() + "）");
					activity.downloadedAdapter
							.setData(activity.downloadedItems);
					activity.downloadedLayout.setVisibility(View.GONE);
					break;
				}

				default: {
					break;
				}
				}
			}
		}
	}
}
