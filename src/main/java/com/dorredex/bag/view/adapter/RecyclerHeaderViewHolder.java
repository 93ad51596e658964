/*
 * Wraps a header row view for a RecyclerView; it keeps the view and binds nothing.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerHeaderViewHolder extends RecyclerView.ViewHolder {

	public RecyclerHeaderViewHolder(View itemView) {
		super(itemView);
	}
	
}
