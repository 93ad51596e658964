/*
 * Caches one score level row's views and its icon URL, kept as the row's tag by ScoreLevelAdapter.
 */
package com.dorredex.bag.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ScoreLevelViewHolder {

	final ScoreLevelAdapter owner;
	
	String iconUrl;
	TextView valueView;
	TextView nameView;
	TextView rangeView;
	ImageView iconView;
	
	ScoreLevelViewHolder(ScoreLevelAdapter owner) {
		
		this.owner = owner;
	}
}
