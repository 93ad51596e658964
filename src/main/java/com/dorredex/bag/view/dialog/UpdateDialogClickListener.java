/*
 * Click handler for the update dialog's buttons. Cancel dismisses the dialog, the pause button
 * toggles the download, and the update button either installs the APK or starts the download.
 */
package com.dorredex.bag.view.dialog;

import android.app.Dialog;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.CheckUpdate;
import com.dorredex.bag.executor.UpdateDialog;

public class UpdateDialogClickListener implements View.OnClickListener {

	private Dialog dialog;
	private CheckUpdate checkUpdate;
	private boolean paused = false;
	private UpdateDialog updateManager;

	public UpdateDialogClickListener(Dialog dialog, CheckUpdate checkUpdate, UpdateDialog updateManager) {
		this.dialog = dialog;
		this.checkUpdate = checkUpdate;
		this.updateManager = updateManager;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_version_cancel:
			if (dialog != null)
				dialog.dismiss();
			break;
		case R.id.new_version_update:
			// setPaused(true) switches the update button from starting a download to installing
			// the APK through UpdateDialog.
			if (paused) {
				updateManager.installApk();
			} else {
				updateManager.startDownload();
			}
			break;
		case R.id.new_version_update_pause:
			updateManager.togglePause();
			break;
		default:
			break;
		}
	}

}
