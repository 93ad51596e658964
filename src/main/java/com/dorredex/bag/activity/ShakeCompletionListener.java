package com.dorredex.bag.activity;

import android.media.MediaPlayer;

/**
 * 摇一摇音效播放完毕：回到开头，下一次摇动可以再次播放
 */
class ShakeCompletionListener implements MediaPlayer.OnCompletionListener {

	final ShakeActivity activity;

	ShakeCompletionListener(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}
}
