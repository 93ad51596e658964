/*
 * Holds the ImageView of one face cell; it is kept as the cell view's tag so the cell can be
 * reused.
 */
package com.dorredex.bag.im.view;

import android.widget.ImageView;

public class FaceViewHolder {
	ImageView icon;
}
