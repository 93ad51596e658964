/*
 * A text view used as one tab of the indicator, styled by the indicator's tab-page style
 * attribute, that holds its tab index and narrows itself to the indicator's width cap.
 */
package com.dorredex.bag.view.viewpagerindicator;

import android.content.Context;
import android.widget.TextView;

import com.jallevan.bag.R;

/**
 * tab indicator view
 * 
 * @see TextView
 * @see TabPageIndicator
 * 
 */
class TabView extends TextView {
	int index;
	
	/** tab indicator */
	final TabPageIndicator indicator;

	public TabView(TabPageIndicator indicator, Context context) {
		// TabView constructor TabPageIndicatorStyle
		super(context, null, R.attr.vpiTabPageIndicatorStyle);
		this.indicator = indicator;
	}

	public int getIndex() {
		return index;
	}
	

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// A maxTabWidth of zero or less means no cap; otherwise a tab measured wider is measured
		// again at exactly the cap, e.g. 300 px against a 240 cap becomes 240.
		if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY),
					heightMeasureSpec);
		}
	}
}
