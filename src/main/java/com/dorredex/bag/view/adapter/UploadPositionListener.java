package com.dorredex.bag.view.adapter;

public interface UploadPositionListener
{

	/**
	 * Receives the row position of the clicked upload item.
	 */
	public void onPauseRequested(int position);
	
}
