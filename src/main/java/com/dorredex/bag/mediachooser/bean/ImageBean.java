package com.dorredex.bag.mediachooser.bean;

/**
 * 图片选择页的一张图片及其选中状态
 */
public class ImageBean {
	public String path;
	public boolean isChecked;

	public ImageBean(String path) {
		this.path = path;
	}
}
