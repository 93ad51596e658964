/*
 * Callback that a navigation row invokes with the tapped branch and its list position.
 */
package com.dorredex.bag.view.adapter;

import com.dorredex.bag.bean.Branch;

public interface BranchClickListener
{
	
	public void onClick(Branch branch, int position);
	
}
