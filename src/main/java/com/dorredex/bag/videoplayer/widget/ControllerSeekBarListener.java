/*
 * Drives seeking from the MyMediaController's seek bar. Starting a drag marks seeking, keeps the
 * controls up, stops message 2 and mutes music audio. Each user move maps progress to a time and,
 * when enabled, seeks live. Release restores pause, unmutes, hides the info view and reposts
 * message 2 after one second.
 */
package com.dorredex.bag.videoplayer.widget;

import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;
import com.dorredex.bag.util.StringUtils2;

class ControllerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final MyMediaController mediaController;

	private boolean wasPlaying;

	ControllerSeekBarListener(MyMediaController mediaController) {
		this.mediaController = mediaController;
		wasPlaying = false;
	}

	// 拖动到点
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
		if (fromuser) {
			// Progress runs on a 0 to 1000 scale. For example, with duration 120000 and progress
			// 250, newPosition is 120000*250/1000 = 30000.
			long newPosition = (mediaController.duration * progress) / 1000L;
			String timeString = StringUtils2.formatDuration(newPosition);
			if (mediaController.enabled) {
				mediaController.mediaPlayer.seekTo(newPosition);
			}
			mediaController.showOperationInfo(timeString, 1500L);
			mediaController.currentTimeView.setText(timeString);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		mediaController.isSeeking = true;
		mediaController.showControls(3600000);
		mediaController.messageHandler
				.removeMessages(2);
		// wasPlaying holds true when the player was not playing. Such a player is started for the
		// drag so frames show, and paused again on release.
		wasPlaying = !mediaController.mediaPlayer.isPlaying();
		if (mediaController.enabled) {
			mediaController.audioManager.setStreamMute(
					AudioManager.STREAM_MUSIC, true);
			if (wasPlaying) {
				mediaController.mediaPlayer.start();
			}
		}
	}

	// 滑动结束
	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// When disabled, no live seek happened during the drag, so a single seek is made here from
		// the final progress.
		if (!mediaController.enabled) {
			mediaController.mediaPlayer.seekTo((mediaController.duration * bar
					.getProgress()) / 1000L);
		} else {
			if (wasPlaying) {
				mediaController.mediaPlayer.pause();
			}
		}
		mediaController.operationInfo.setVisibility(View.GONE);
		mediaController.showControls(3000);
		mediaController.messageHandler
				.removeMessages(2);
		mediaController.audioManager.setStreamMute(AudioManager.STREAM_MUSIC,
				false);
		mediaController.isSeeking = false;
		mediaController.messageHandler.sendEmptyMessageDelayed(
				2, 1000L);
	}
}
