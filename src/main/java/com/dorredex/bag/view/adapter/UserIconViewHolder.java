/*
 * Holds the icon and count views of one recycler item and forwards taps on the icon to the
 * listener. The tap reports the type and position last given to bind. The click handler is set
 * once in the constructor, so bind must have supplied a listener before the first tap.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.view.custom.CircleImageView;

class UserIconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	CircleImageView icon;
	TextView countView;

	private int type;
	private int position;
	private OnIconClickListener listener;

	public UserIconViewHolder(View itemView) {
		super(itemView);
		icon = (CircleImageView) itemView.findViewById(R.id.tip_user_icon);
		countView = (TextView) itemView.findViewById(R.id.recharge_count_tv);
		icon.setOnClickListener(this);
	}

	public void bind(OnIconClickListener listener, int type, int position) {
		this.listener = listener;
		this.type = type;
		// Each bind overwrites the stored values, so a recycled holder reports its new row.
		this.position = position;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tip_user_icon:
			// A tap reaches the listener from the most recent bind, and that listener must not be
			// null.
			listener.onIconClick(type, position);
			break;

		default:
			break;
		}

	}

}
