/*
 * Holds the image and checkbox of one picture cell, kept as the cell view's tag.
 */
package com.dorredex.bag.mediachooser.adapter;

import android.widget.CheckBox;

import com.dorredex.bag.mediachooser.view.MyImageView;

public class PictureViewHolder {
    public MyImageView image;
    public CheckBox checkBox;
}
