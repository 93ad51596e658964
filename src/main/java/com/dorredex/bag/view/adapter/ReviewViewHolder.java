/*
 * Caches the six child views of one review row so ReviewAdapter looks them up once.
 */
package com.dorredex.bag.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.bag.view.custom.CircleImageView;

class ReviewViewHolder {
	CircleImageView avatar;
	TextView nameView;
	TextView timeView;
	TextView contentView;
	ImageView thumbView;
	TextView titleView;
}
