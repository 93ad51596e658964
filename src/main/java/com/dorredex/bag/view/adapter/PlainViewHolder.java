/*
 * Wraps a row view with no child lookups, for RecyclerView rows that need no binding beyond the
 * view itself.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/*
 * Description:一个不带额外视图的 ViewHolder
 */
public class PlainViewHolder extends RecyclerView.ViewHolder {

	public PlainViewHolder(View itemView) {
		super(itemView);
		
	}
}
