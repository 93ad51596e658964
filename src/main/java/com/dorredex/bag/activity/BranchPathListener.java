/*
 * Handles a tap on the breadcrumb path of the knowledge map. It cuts the shared topBranches list
 * back to the tapped entry and refreshes the path adapter. It then reloads the root data when the
 * entry has id -1, or that node's branches when the network is available.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.util.NetworkUtil;

class BranchPathListener implements
		com.dorredex.bag.view.adapter.BranchClickListener {

	final KnowledgeMapActivity activity;
	
	BranchPathListener(KnowledgeMapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(Branch data, int position)
	{
		// 移除所选位置之后的路径
		for (int index = activity.topBranches.size() - 1; index > position; index--)
		{
			activity.topBranches.remove(index);
		}
		activity.topAdapter.setBranches(activity.topBranches);
		if (data.getId() == -1)
		{
			activity.loadDataAsync();
		} else
		{
			// 加载所选节点的分支
			if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext()))
			{
				activity.loadBranchData(data.getNodeID());
			}
		}
	}
}
