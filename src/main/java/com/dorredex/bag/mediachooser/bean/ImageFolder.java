package com.dorredex.bag.mediachooser.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组图片；count 为 imageList 中可显示的数量
 */
public class ImageFolder {
	public List<ImageBean> imageList = new ArrayList<ImageBean>();
	public int count;
}
