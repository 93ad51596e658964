/*
 * Sizes a relative layout to the largest area of a given aspect ratio, 16:9 at first, that fits
 * the offered space, then lays the long side along the screen's long axis by orientation.
 * setAspectRatio changes the ratio and requests a new layout.
 */
package com.dorredex.bag.view.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PreviewFrameLayout extends RelativeLayout {
	private Context context = null;
	private double aspectRatio = 16.0 / 9.0;

	public PreviewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	protected void onMeasure(int widthSpec, int heightSpec) {
		// get relevant parameters
		int previewWidth = MeasureSpec.getSize(widthSpec);
		int previewHeight = MeasureSpec.getSize(heightSpec);
		// make sure the width is the shorter side
		if (previewWidth >= previewHeight) {
			int tmp = previewWidth;
			previewWidth = previewHeight;
			previewHeight = tmp;
		}

		// Offered 1080x2000 at 16:9, the long side is cut to 1080*16/9 + .5 = 1920; offered
		// 1080x1920 it fits, and the short side is recomputed as 1080. The .5 rounds to nearest.
		if (previewHeight > previewWidth * aspectRatio) {
			previewHeight = (int) (previewWidth * aspectRatio + .5);
		} else {
			previewWidth = (int) (previewHeight / aspectRatio + .5);
		}

		// in portrait the short side is the width, otherwise the height
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(previewWidth,
							MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(previewHeight,
							MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(previewHeight,
							MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(previewWidth,
							MeasureSpec.EXACTLY));
		}
	}

	public void setAspectRatio(double ratio) {
		// Ratios of zero or below are rejected, and an unchanged ratio skips the relayout.
		if (ratio <= 0.0)
			throw new IllegalArgumentException();

		if (aspectRatio != ratio) {
			aspectRatio = ratio;
			requestLayout();
		}
	}

}
