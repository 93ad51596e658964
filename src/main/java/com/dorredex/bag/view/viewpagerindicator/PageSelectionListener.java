/*
 * Callback interface that receives the index of a newly selected page.
 */
package com.dorredex.bag.view.viewpagerindicator;

/**
 * page selection listener
 */
public interface PageSelectionListener {
	
	void onPageSelected(int position);
}
