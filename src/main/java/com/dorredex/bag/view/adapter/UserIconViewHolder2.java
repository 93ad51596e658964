/*
 * Holder for one avatar cell; create finds the circular image view inside the inflated item and
 * passes both to the constructor, which only keeps them.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.view.custom.CircleImageView;

class UserIconViewHolder2 extends RecyclerView.ViewHolder
{
	
	CircleImageView iconView;
	
	public UserIconViewHolder2(View itemView, CircleImageView iconView)
	{
		super(itemView);
		this.iconView = iconView;
	}
	
	public static UserIconViewHolder2 create(View itemView)
	{
		CircleImageView iconView = (CircleImageView) itemView.findViewById(R.id.tip_user_icon);
		return new UserIconViewHolder2(itemView, iconView);
	}
	
}
