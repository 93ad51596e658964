/*
 * Handles a tap on a knowledge-map branch. Type 1 returns the branch to the caller and closes the
 * map. Type 2 descends into the branch and adds it to the breadcrumb path.
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.util.NetworkUtil;

class KnowledgeMapBranchListener implements
		com.dorredex.bag.view.adapter.OnBranchClickListener {

	final KnowledgeMapActivity activity;
	
	KnowledgeMapBranchListener(KnowledgeMapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(Branch data, Integer type)
	{
		switch (type)
		{
		case 1:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("node", data);
			intent.putExtras(bundle);
			// Result code 12 with the branch under "node" is what the caller receives. The
			// activity finishes right after.
			activity.setResult(12, intent);
			activity.finish();
			break;
		case 2:
			// 加载下一层分支
			if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext()))
			{
				activity.loadBranchData(data.getNodeID());
			}
			// 加入路径并滚动到末尾
			if (!data.getNodeID().equals(
					activity.topBranches.get(activity.topBranches.size() - 1)
							.getNodeID()))
			{
				activity.topBranches.add(data);
				activity.topAdapter.setBranches(activity.topBranches);
				activity.topRecycler
						.scrollToPosition(activity.topBranches.size() - 1);
			}
			break;
		}
	}
}
