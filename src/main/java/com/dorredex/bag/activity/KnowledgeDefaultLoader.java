/*
 * Reads the cached first-screen knowledge data for the current node and page number, off the UI
 * thread. It hands the result to the fragment's handler as message what 1 under "kpDefault".
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgeDefault;
import com.dorredex.bag.engine.CacheSnapshot;
import com.dorredex.bag.engine.DiskLruCache;

class KnowledgeDefaultLoader implements Runnable {

	final KnowledgeFragment fragment;
	
	KnowledgeDefaultLoader(KnowledgeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		try {
			// The message is sent even when nothing is cached. The handler then sees a null
			// "kpDefault" and skips applying it.
			Message message = fragment.handler.obtainMessage();
			message.what = 1;
			// Key is "knowlesgePage" + nodeId + pageNumber, as the feed's replies are cached. For example,
			// node 7, page 1 gives "knowlesgePage71" before hashing.
			CacheSnapshot cacheSnapshot = BagApplication
					.getInstance()
					.getDiskLruCache()
					.get(DiskLruCache
							.hashKeyForDisk("knowlesgePage"
									+ BagApplication.getSPNormal().getNodeId()
									+ fragment.pageNumber));
			KnowledgeDefault knowledgeDefault = null;
			if (cacheSnapshot != null)
			{
				// Entry 0 of the snapshot holds the JSON text, which is parsed straight into
				// KnowledgeDefault.
				knowledgeDefault = JSON.parseObject(
						cacheSnapshot.getString(0), KnowledgeDefault.class);
			}
			Bundle data = new Bundle();
			data.putSerializable("kpDefault", knowledgeDefault);
			message.setData(data);
			fragment.handler.sendMessage(message);
		} catch (Exception exception) {
			// A cache or parse failure sends no message at all, so the handler gets no what 1 for
			// this run.
			exception.printStackTrace();
		}
	}
}
