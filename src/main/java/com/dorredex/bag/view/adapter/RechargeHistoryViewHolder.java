/*
 * Holds the four views of one recharge history row, found once when the holder is built, so
 * RechargeHistoryAdapter.bindHistory can fill avatar, name, time and score without repeated
 * lookups; it also keeps a reference to the adapter that created it.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.view.custom.CircleImageView;

class RechargeHistoryViewHolder extends RecyclerView.ViewHolder {
	
	final RechargeHistoryAdapter owner;

	CircleImageView avatarView;
	TextView nameView;
	TextView timeView;
	TextView scoreView;

	public RechargeHistoryViewHolder(RechargeHistoryAdapter owner, View itemView) {
		super(itemView);

		this.owner = owner;
		
		avatarView = (CircleImageView) itemView.findViewById(R.id.user_head_icon);
		nameView = (TextView) itemView.findViewById(R.id.user_name);
		timeView = (TextView) itemView.findViewById(R.id.recharge_time);
		scoreView = (TextView) itemView.findViewById(R.id.score_text);
	}
}
