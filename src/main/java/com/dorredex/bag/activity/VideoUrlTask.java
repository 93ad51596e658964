package com.dorredex.bag.activity;

class VideoUrlTask implements Runnable {
	private final VideoPlayFragment fragment;
	private final String[] urls;

	VideoUrlTask(VideoPlayFragment fragment, String[] urls) {
		this.fragment = fragment;
		this.urls = urls;
	}

	@Override
	public void run() {
		// Only the last URL is played, so urls must not be empty.
		fragment.playUrl(urls[urls.length - 1]);
	}
}
