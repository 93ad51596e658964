package com.dorredex.bag.callback;

public interface UpdateCallback {

	void onStart();
	
	void onFinish();
}
