package com.dorredex.bag.view.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

import com.jallevan.bag.R;

/**
 * The guide pages' circle indicator: the same indicator in the app's title colour on a grey row,
 * so it shows on the light guide pages.
 */
public class DefaultCirclePageIndicator extends CirclePageIndicator {

	public DefaultCirclePageIndicator(Context context) {
		this(context, null);
	}

	public DefaultCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setColors(getResources().getColor(R.color.gray), getResources().getColor(R.color.main_title));
	}
}
