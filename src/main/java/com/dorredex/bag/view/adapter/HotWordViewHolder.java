/*
 * Plain holder for the three text views of one hot-word row and its owning adapter.
 */
package com.dorredex.bag.view.adapter;

import android.widget.TextView;

public class HotWordViewHolder
{

	public TextView firstText;
	public TextView secondText;
	public TextView thirdText;
	final SearchKeywordAdapter adapter;
	
	public HotWordViewHolder(SearchKeywordAdapter adapter)
	{
		this.adapter = adapter;
	}
	
}
