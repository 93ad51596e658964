package com.dorredex.bag.view.adapter;

import android.util.Log;
import android.view.View;

import com.dorredex.bag.bean.Search;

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
		// The AND binds last, so the index is position & (size / 3); with 9 searches and position
		// 6, 6 & 3 = 2.
		String keyword = ((Search) adapter.searches.get(position & adapter.searches.size() / 3)).getHotWord();
		Log.i("GSD", keyword + "---关键词");
		adapter.activity.searchHotWord(keyword, 1);
	}
	
}
