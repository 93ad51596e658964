/*
 * Holds the views of one video cell, kept as the cell view's tag.
 */
package com.dorredex.bag.mediachooser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder {
    ImageView thumbnail;
    ImageView playIcon;
    TextView nameText;
}
