package com.dorredex.bag.view;

import android.widget.TextView;

/**
 * 个人中心“分享 / 喜欢”两个标签的选中样式：两个标签的文字颜色和下方指示条两段的背景
 */
public class FollowButtonStyler {

	private final TextView shareButton;
	private final TextView favoriteButton;
	private final TextView indicatorBlank;
	private final TextView indicatorText;

	public FollowButtonStyler(TextView shareButton, TextView favoriteButton, TextView indicatorBlank,
			TextView indicatorText) {
		this.shareButton = shareButton;
		this.favoriteButton = favoriteButton;
		this.indicatorBlank = indicatorBlank;
		this.indicatorText = indicatorText;
	}

	/**
	 * @param shareColor 分享标签的文字颜色值
	 * @param favoriteColor 喜欢标签的文字颜色值
	 * @param blankBackground 指示条空白段的背景资源
	 * @param indicatorBackground 指示条指示段的背景资源
	 */
	public void applyStyle(int shareColor, int favoriteColor, int blankBackground,
			int indicatorBackground) {
		shareButton.setTextColor(shareColor);
		favoriteButton.setTextColor(favoriteColor);
		indicatorBlank.setBackgroundResource(blankBackground);
		indicatorText.setBackgroundResource(indicatorBackground);
	}
}
