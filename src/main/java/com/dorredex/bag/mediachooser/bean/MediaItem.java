package com.dorredex.bag.mediachooser.bean;

/**
 * 一个媒体文件：路径与显示名
 */
public class MediaItem {
	public String path;
	public String name;

	public MediaItem(String path, String name) {
		this.path = path;
		this.name = name;
	}
}
