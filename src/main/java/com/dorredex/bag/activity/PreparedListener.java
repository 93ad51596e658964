/*
 * Sets the video view's buffer size once the player is prepared. The fragment's bufferSize is
 * scaled by 1024, e.g. 512 becomes 524288 bytes.
 */
package com.dorredex.bag.activity;

import io.vov.vitamio.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	private final VideoPlayFragment fragment;

	PreparedListener(VideoPlayFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		// 单位为byte
		fragment.videoView.setBufferSize(fragment.bufferSize * 1024);
	}
}
