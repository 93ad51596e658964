package com.dorredex.bag.view.adapter;

import android.util.Log;
import android.view.View;

import com.dorredex.bag.bean.Search;

class HotWordClickAt1 implements View.OnClickListener
{

	final SearchKeywordAdapter adapter;
	final int position;
	
	HotWordClickAt1(SearchKeywordAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		// The AND binds last, so the index is position & (size / 3 + 1); with 9 searches and
		// position 5, 5 & 4 = 4.
		Log.i("GSD", ((Search) adapter.searches.get(position & adapter.searches.size() / 3 + 1)).getHotWord() + "---关键词");
		adapter.activity.searchHotWord(((Search) adapter.searches.get(position & adapter.searches.size() / 3 + 1)).getHotWord(), 1);
	}
	
}
