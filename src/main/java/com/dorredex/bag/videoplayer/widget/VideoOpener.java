/*
 * Callback with a single open() method, documented as reopening the video.
 */
package com.dorredex.bag.videoplayer.widget;

public interface VideoOpener {

	/**
	 * 重新打开视频
	 */
	void open();
}
