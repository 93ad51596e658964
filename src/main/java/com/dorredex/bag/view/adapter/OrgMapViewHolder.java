/*
 * Holds one organisation navigation row's label and forwards taps on it to the listener, with the
 * organisation map and position stored by the latest bind.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.OrgMap;

class OrgMapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	
	TextView nameText;
	
	private int position;
	private OrgMap orgMap;
	private OrgMapClickListener listener;
	
	public OrgMapViewHolder(View itemView)
	{
		super(itemView);
		nameText = (TextView) itemView.findViewById(R.id.top_navigation_item);
		nameText.setOnClickListener(this);
	}
	
	public void bind(OrgMapClickListener listener, OrgMap orgMap, int position)
	{
		this.listener = listener;
		this.orgMap = orgMap;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.top_navigation_item:
			// No null check guards the listener, so setListener must run on the adapter before any
			// row is tapped.
			this.listener.onClick(orgMap, position);
			break;
		}
	}
	
}
