/*
 * Opens the detail page for one flower-recommended knowledge point when the network is up.
 */
package com.dorredex.bag.activity;

import android.view.View;

import com.dorredex.bag.util.NetworkUtil;

// 鲜花推荐知识点
class FlowerClickListener implements View.OnClickListener {

	final KnowledgeFragment fragment;
	private int position;
	
	public FlowerClickListener(KnowledgeFragment fragment, int position)
	{
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		// 打开知识点详情页面
		if (NetworkUtil.isNetworkAvailable(fragment.getActivity()))
		{
			// The position fixed at construction indexes flowerKnowledges at click time, so that
			// list must still hold that index when the tap arrives.
			int selectedKpId = fragment.flowerKnowledges.get(position)
					.getKpID();
			String iconUrl = fragment.flowerKnowledges.get(position)
					.getIconURL();
			KpDetailActivity.launch(fragment.getActivity(), selectedKpId,
					iconUrl);
		}
	}
}
