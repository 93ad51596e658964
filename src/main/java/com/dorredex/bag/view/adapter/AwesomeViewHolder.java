/*
 * Binds one ranking entry to its row views and opens a detail screen when the row is tapped. The
 * constructor looks up each child view once and registers the holder as the row's click listener.
 * bind stores the entry, then fills name, level, avatar with gender icon, and score through the
 * setters. setRank is not called from bind, so the caller sets the medal icon itself. onClick
 * reads the entry saved by bind, so bind must run before a tap is handled.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.AwesomePersonalInforActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.AwesomeBean;
import com.dorredex.bag.view.custom.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class AwesomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	
	private CircleImageView headIcon;
	private ImageView genderIcon;
	private TextView nameText;
	private TextView levelText;
	private TextView scoreText;
	private ImageView rankIcon;
	private AwesomeBean awesome;
	
	/**
	 * Both option sets are read from the application singleton once per holder, and the gender
	 * handled in setHeadIcon picks which one the image loader gets.
	 */
	final DisplayImageOptions maleOptions = BagApplication.getInstance().userHeadOptionsMen();
	final DisplayImageOptions femaleOptions = BagApplication.getInstance().userHeadOptionsWomen();
	
	private Context context;
	
	public AwesomeViewHolder(Context context, View itemView)
	{
		super(itemView);
		this.context = context;
		headIcon = (CircleImageView) itemView.findViewById(R.id.user_head_icon);
		nameText = (TextView) itemView.findViewById(R.id.user_name);
		genderIcon = (ImageView) itemView.findViewById(R.id.user_gender_icon);
		levelText = (TextView) itemView.findViewById(R.id.user_level);
		scoreText = (TextView) itemView.findViewById(R.id.user_total_score);
		rankIcon = (ImageView) itemView.findViewById(R.id.score_index_iv);
		itemView.setOnClickListener(this);
	}
	
	public void setScore(double score)
	{
		try
		{
			// Concatenating a double keeps its decimal part, so a score of 12 shows as 12.0 and
			// 7.5 shows as 7.5.
			scoreText.setText(score + "");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			scoreText.setText("");
		}
	}
	
	public void setHeadIcon(int gender, String headURL)
	{
		try
		{
			// Gender 1 and every value other than 2 get the male icon and male options; only 2
			// gets the female pair.
			if(gender == 1)
			{
				genderIcon.setImageResource(R.drawable.man);
				if(headURL != null)
				{
					// The URL stored on the view is checked first, so rebinding a recycled row to
					// the same avatar skips the reload; a null URL leaves whatever image the view
					// already shows.
					if(!headURL.equals(headIcon.getIconUrl()))
					{
						ImageLoader.getInstance().displayImage(headURL, headIcon, maleOptions);
						headIcon.setIconUrl(headURL);
					}
				}
			}
			else if(gender == 2)
			{
				genderIcon.setImageResource(R.drawable.women);
				if(headURL != null)
				{
					if(!headURL.equals(headIcon.getIconUrl()))
					{
						ImageLoader.getInstance().displayImage(headURL, headIcon, femaleOptions);
						headIcon.setIconUrl(headURL);
					}
				}
			}
			else
			{
				genderIcon.setImageResource(R.drawable.man);
				if(headURL != null)
				{
					if(!headURL.equals(headIcon.getIconUrl()))
					{
						ImageLoader.getInstance().displayImage(headURL, headIcon, maleOptions);
						headIcon.setIconUrl(headURL);
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void bind(AwesomeBean awesome)
	{
		this.awesome = awesome;
		setUserName(awesome.getUserName());
		setLevel(awesome.getUserLevel());
		setHeadIcon(awesome.getGender(), awesome.getHeadIconURL());
		setScore(awesome.getIntegral());
	}
	
	public void setUserName(String name)
	{
		nameText.setText(name == null ? "未知" : name);
	}
	
	public void setLevel(String level)
	{
		levelText.setText(level == null ? "" : level.toUpperCase());
	}
	
	public void setRank(int rank)
	{
		// Only ranks 1 to 3 set an icon; any other rank clears it.
		if(rank <= 3)
		{
			if(rank == 1)
			{
				rankIcon.setImageResource(R.drawable.card_rank_first);
			}
			else if(rank == 2)
			{
				rankIcon.setImageResource(R.drawable.card_rank_second);
			}
			else if(rank == 3)
			{
				rankIcon.setImageResource(R.drawable.card_rank_third);
			}
		}
		else
		{
			rankIcon.setImageDrawable(null);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			Intent intent = new Intent();
			intent.setClass(context, AwesomePersonalInforActivity.class);
			// The user id goes under the extra key aweUserID, which the detail screen must read
			// with the same key; an exception, such as a tap before bind, is only printed.
			intent.putExtra("aweUserID", awesome.getUserID());
			context.startActivity(intent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
