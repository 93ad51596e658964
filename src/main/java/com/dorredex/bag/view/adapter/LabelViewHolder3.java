/*
 * Holder for the first label row in card management; nothing is bound to it.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LabelViewHolder3 extends RecyclerView.ViewHolder{
	public LabelViewHolder3(View itemView) {
		super(itemView);
	}
}
