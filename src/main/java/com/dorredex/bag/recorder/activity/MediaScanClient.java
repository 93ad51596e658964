/*
 * Media scanner callback that scans the activity's output path as an MP4 video once connected,
 * then disconnects the scanner the activity holds.
 */
package com.dorredex.bag.recorder.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 视频合并后手机媒体库更新的监听
 */
class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
	final MediaRecoderActivity activity;

	MediaScanClient(MediaRecoderActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onMediaScannerConnected() {
		activity.mediaScanner.scanFile(activity.outputPath, "video/mp4");
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Disconnecting releases the connection after its single scan.
		activity.mediaScanner.disconnect();
	}
}
