package com.dorredex.bag.view.adapter;

/*
 * Description:下载监听器
 * 所属包：com.dorredex.bag.view.adapter
 * 
 */
public interface KpDownloadListener {
	/**
	 * @param itemId 当前KP条目Id
	 * @param title KP条目标题
	 */
	public void onDownload(int itemId, String title); 
}
