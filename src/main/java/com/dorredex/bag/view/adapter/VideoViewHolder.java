/*
 * Keeps the text view of one video row together with the adapter that created it.
 */
package com.dorredex.bag.view.adapter;

import android.widget.TextView;

public class VideoViewHolder
{

	TextView definitionText;
	final VideoListAdapter adapter;
	
	protected VideoViewHolder(VideoListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
}
