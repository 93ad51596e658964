package com.dorredex.bag.view.adapter;

import android.util.Log;
import android.view.View;


class HotWordClickAt0 implements View.OnClickListener
{

	final SearchKeywordAdapter adapter;
	final int position;
	
	HotWordClickAt0(SearchKeywordAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		// Each row holds three searches, so the first one in this row is at position * 3.
		String keyword = adapter.searches.get(position * 3).getHotWord();
		Log.i("GSD", keyword + "---关键词");
		adapter.activity.searchHotWord(keyword, 1);
	}
	
}
