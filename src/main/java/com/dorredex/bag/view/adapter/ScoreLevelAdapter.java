/*
 * Lists score levels in a ListView, one row per ScoreLevel with its value, name, range text and
 * icon. getView inflates a row only when no recycled view is offered, keeps its views in a
 * ScoreLevelViewHolder stored as the view's tag, and refreshes every field on each call.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.ScoreLevel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ScoreLevelAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ScoreLevel> levels;
	
	public ScoreLevelAdapter(Context context, ArrayList<ScoreLevel> levels) {
		this.context = context;
		this.levels = levels;
		// Created once so each new row inflates from the same inflater.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return levels == null ? 0 : levels.size();
	}

	@Override
	public Object getItem(int position) {
		return levels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScoreLevelViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ScoreLevelViewHolder(this);
			convertView = inflater.inflate(R.layout.settings_score_level_listitem_ll, null);
			holder.valueView = (TextView)convertView.findViewById(R.id.settings_score_value);
			holder.iconView = (ImageView)convertView.findViewById(R.id.settings_score_icon);
			holder.nameView = (TextView)convertView.findViewById(R.id.settings_score_name);
			holder.rangeView = (TextView)convertView.findViewById(R.id.settings_score_lrange);
			convertView.setTag(holder);
		} else {
			holder = (ScoreLevelViewHolder)convertView.getTag();
		}
		
		// Stored on the holder so the check below reads the URL of the level now bound, not an
		// earlier one.
		holder.iconUrl = this.levels.get(position).getIconLevel();
		
		holder.valueView.setText(this.levels.get(position).getLevelValue());
		holder.nameView.setText(this.levels.get(position).getLevelName());
		holder.rangeView.setText(this.levels.get(position).getRangeLevel());
		
		// A null or empty URL shows the bundled level_1 image, which replaces any image left on a
		// recycled row.
		if (holder.iconUrl != null && !"".equals(holder.iconUrl)) {
			ImageLoader.getInstance().displayImage(holder.iconUrl, holder.iconView);
		} else {
			holder.iconView.setImageResource(R.drawable.level_1);
		}
		
		return convertView;
	}
}
