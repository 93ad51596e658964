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
		// The last segment names the cache file kept, so urls must not be empty.
		fragment.cleanCache(urls[urls.length - 1]);
	}
}
