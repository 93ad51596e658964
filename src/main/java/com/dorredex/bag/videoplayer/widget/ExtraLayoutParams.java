/*
 * Copies existing layout params and adds two public integer offsets.
 */
package com.dorredex.bag.videoplayer.widget;

import android.view.ViewGroup;

public class ExtraLayoutParams extends ViewGroup.LayoutParams {

	public int offsetX;
	public int offsetY;

	public ExtraLayoutParams(ViewGroup.LayoutParams layout) {
		super(layout);
	}

}
