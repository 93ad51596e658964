package com.dorredex.bag.mediachooser.bean;

/**
 * 媒体文件夹：名称，以及作为封面的第一个文件的路径
 */
public class BucketEntry {
	public String name;
	public String path;

	public BucketEntry(String name, String path) {
		this.name = name;
		this.path = path;
	}
}
