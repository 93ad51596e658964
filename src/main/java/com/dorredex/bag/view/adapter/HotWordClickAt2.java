package com.dorredex.bag.view.adapter;

import android.util.Log;
import android.view.View;


class HotWordClickAt2 implements View.OnClickListener
{

	final SearchKeywordAdapter adapter;
	final int position;
	
	HotWordClickAt2(SearchKeywordAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		// Each row holds three searches, so the third one in this row is at position * 3 + 2.
		Log.i("GSD", adapter.searches.get(position * 3 + 2).getHotWord() + "---关键词");
		adapter.activity.searchHotWord(adapter.searches.get(position * 3 + 2).getHotWord(), 1);
	}
	
}
