/*
 * Dialog button handler that deletes whatever is at the activity's output path, a single file or a
 * whole directory tree, and then closes the activity.
 */
package com.dorredex.bag.recorder.activity;

import android.content.DialogInterface;

import com.dorredex.bag.util.FileUtils;

import java.io.File;

/**
 * 文件删除的监听
 */
class FileDeleteClickListener implements DialogInterface.OnClickListener {
	final MediaRecoderActivity activity;

	FileDeleteClickListener(MediaRecoderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// With no output path the delete step is skipped, but the activity still finishes.
		if (activity.outputPath != null)
			FileUtils.deleteRecursive(new File(activity.outputPath));
		activity.finish();
	}
}
