/*
 * Reloads the map's data after a session expiry, up to a fixed limit. With the <= 3 check, counts
 * 0 to 3 pass, giving at most four reloads per callback instance.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.engine.SessionExpiredCallback;

class KnowledgeMapRetryCallback implements SessionExpiredCallback {

	private int retryCount;
	final KnowledgeMapActivity activity;
	
	KnowledgeMapRetryCallback(KnowledgeMapActivity activity)
	{
		this.activity = activity;
		this.retryCount = 0;
	}

	@Override
	public void onSessionExpired()
	{
		if (retryCount <= 3)
		{
			activity.reloadData();
			retryCount += 1;
		}
	}
}
