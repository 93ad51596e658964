/*
 * Holds one navigation row's label and reports taps on it to the listener, with the branch and
 * position most recently given by bind.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.Branch;

class BranchViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener
{
	
	TextView nameText;
	
	private int position;
	private Branch branch;
	private BranchClickListener listener;
	
	public BranchViewHolder2(View itemView)
	{
		super(itemView);
		nameText = (TextView) itemView.findViewById(R.id.top_navigation_item);
		nameText.setOnClickListener(this);
	}
	
	public void bind(BranchClickListener listener, Branch branch, int position)
	{
		this.listener = listener;
		this.branch = branch;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.top_navigation_item:
			// The listener is called without a null check, so the adapter needs a listener set
			// before any row is tapped.
			this.listener.onClick(branch, position);
			break;
		}
	}
	
}
