package com.dorredex.bag.view.adapter;

public interface UploadPositionListener
{

	/**
	 * Receives the record id (_id) of the clicked upload item.
	 */
	public void onPauseRequested(int position);
	
}
