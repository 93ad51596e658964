/*
 * Caches a grid cell's TextView so GameGridAdapter can refill recycled cells without another
 * lookup.
 */
package com.dorredex.bag.activity;

import android.widget.TextView;

class GridViewHolder {
	final GameGridAdapter adapter;
	TextView textView;

	GridViewHolder(GameGridAdapter adapter) {
		this.adapter = adapter;
	}
}
