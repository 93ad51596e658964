/*
 * Sets the fragment's pauseOnBuffer flag to true whenever the player finishes a seek.
 */
package com.dorredex.bag.activity;

import io.vov.vitamio.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	private final VideoPlayFragment fragment;

	SeekCompleteListener(VideoPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSeekComplete(MediaPlayer arg0) {
		fragment.pauseOnBuffer = true;
	}
}
