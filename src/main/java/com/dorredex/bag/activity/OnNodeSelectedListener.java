/*
 * Callback for a picked node, given its name and numeric id.
 */
package com.dorredex.bag.activity;

public interface OnNodeSelectedListener {
	public void onNodeSelected(String name, int id);
}
