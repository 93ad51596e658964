package com.jallevan.bag;

/**
 * 自定义控件读取的属性数组，下标顺序即 res/values/attrs.xml 中的声明顺序
 */
public final class StyleableRes {
	public static final int[] IconItemCustom = R.styleable.IconItemCustom;
	public static final int[] TipPop = R.styleable.TipPop;
	public static final int[] AnomalyTextView = R.styleable.AnomalyTextView;
	public static final int[] HonorEntranceView = R.styleable.HonorEntranceView;

	private StyleableRes() {
	}
}
