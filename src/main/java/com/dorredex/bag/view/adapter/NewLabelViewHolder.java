/*
 * Holder for the second label row in card management; nothing is bound to it.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NewLabelViewHolder extends RecyclerView.ViewHolder {
	  public NewLabelViewHolder(View itemView) {
		super(itemView);
	}
}
