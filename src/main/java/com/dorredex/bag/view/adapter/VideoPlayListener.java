package com.dorredex.bag.view.adapter;

/**
 * DetailViewHolder's play button calls this with the URL last given to setVideo.
 */
public interface VideoPlayListener {

	/**
	 * 播放视频
	 * @param url 播放地址
	 */
	void onVideoPlay(String url);
}
