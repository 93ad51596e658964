/*
 * Shows a row of user avatars. There is no constructor taking data, so it shows nothing until
 * setUsers supplies a list and triggers a full refresh.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.BaseUser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UserIconAdapter2 extends RecyclerView.Adapter<UserIconViewHolder2>
{
	
	private ArrayList<BaseUser> users;
	
	@Override
	public int getItemCount()
	{
		return (users == null ? 0 : users.size());
	}
	
	@Override
	public UserIconViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createUserHolder(parent, viewType);
	}
	
	@Override
	public void onBindViewHolder(UserIconViewHolder2 holder, int position)
	{
		bindUser(holder, position);
	}
	
	public UserIconViewHolder2 createUserHolder(ViewGroup containerList, int viewType)
	{
		// Inflation uses the parent's context with no root, and the holder's factory finds the
		// image view inside the inflated item.
		return UserIconViewHolder2.create(View.inflate(containerList.getContext(), R.layout.detail_user_icon_item, null));
	}
	
	public void bindUser(UserIconViewHolder2 holder, int position)
	{
		BaseUser user;

		try
		{
			user = users.get(position);
			// The URL last stored on the view decides whether to load: a view with none always
			// loads, and a recycled view loads only when the user's URL differs, so rebinding the
			// same avatar does not reload it.
			if(holder.iconView.getIconUrl() == null)
			{
				holder.iconView.setIconUrl(user.getHeadUrl());
				ImageLoader.getInstance().displayImage(user.getHeadUrl(), holder.iconView);
			}
			else
			{
				if(!holder.iconView.getIconUrl().equals(user.getHeadUrl()))
				{
					holder.iconView.setIconUrl(user.getHeadUrl());
					ImageLoader.getInstance().displayImage(user.getHeadUrl(), holder.iconView);
				}
			}
		}
		catch(Exception e)
		{
			// Errors such as a position past the end of the list are only printed, and the view
			// keeps its old image.
			e.printStackTrace();
		}
	}
	
	public void setUsers(ArrayList<BaseUser> users)
	{
		this.users = users;
		notifyDataSetChanged();
	}
	
}
