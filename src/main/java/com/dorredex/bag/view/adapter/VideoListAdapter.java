/*
 * Fills a list-style view with video entries, one text line per entry showing its name; getView
 * reuses recycled rows by keeping a holder in each row's tag.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.VideoBean;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter
{

	private Context context;
	private ArrayList<VideoBean> videos;
	private LayoutInflater inflater;
	
	public VideoListAdapter(Context context, ArrayList<VideoBean> videos)
	{
		this.context = context;
		this.videos = videos;
		this.inflater = LayoutInflater.from(context);
	}
	
	public VideoBean getVideo(int position)
	{
		return videos.get(position);
	}
	
	@Override
	public int getCount()
	{
		return (videos == null ? 0 : videos.size());
	}

	@Override
	public Object getItem(int position)
	{
		return getVideo(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position itself serves as the id, so ids shift when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = null;
		VideoViewHolder holder = null;

		// Only a fresh row is inflated and gets a new holder; a recycled row returns the holder
		// stored by setTag, so the text view lookup runs once per row.
		if(convertView == null)
		{
			holder = new VideoViewHolder(this);

			v = inflater.inflate(R.layout.toastlist_item, null);
			
			holder.definitionText = (TextView) v.findViewById(R.id.video_definition_tv);

			v.setTag(holder);
		}
		else
		{
			v = convertView;
			holder = (VideoViewHolder) v.getTag();
		}

		holder.definitionText.setText(getVideo(position).getName());
		
		return v;
	}

}
