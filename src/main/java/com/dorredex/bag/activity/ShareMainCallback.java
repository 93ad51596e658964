/*
 * Contract for showing and hiding progress and for showing a message for a given time.
 */
package com.dorredex.bag.activity;

public interface ShareMainCallback{
	
	void showProgress();
	
	void showMessage(String msg, int time);
	
	void hideProgress();
	
	
}
