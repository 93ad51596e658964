package com.dorredex.bag.mediachooser.util;

/**
 * 图片选择的设置
 */
public class SelectionConfig {
	/**
	 * 一次最多可选的图片数；选择页把选中的一张交回调用者（"images"）
	 */
	public static int maxSelection = 1;
}
