/*
 * Reads the cached node list on a worker thread. It stores the parsed branches on the activity,
 * then posts messages to the map handler.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.CacheSnapshot;
import com.dorredex.bag.engine.DiskLruCache;

class NodeListLoader implements Runnable {

	final KnowledgeMapActivity activity;

	NodeListLoader(KnowledgeMapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		try
		{
			CacheSnapshot cacheSnapshot = BagApplication
					.getInstance()
					.getDiskLruCache()
					.get(DiskLruCache
							.hashKeyForDisk("nodeList"));

			if (cacheSnapshot != null)
			{
				String branchContent = cacheSnapshot.getString(0);
				// branches is written from this worker thread. Message 1, posted next, makes the
				// handler read it on the UI thread.
				activity.branches = JSON.parseObject(branchContent,
						new BranchListTypeReference(this));
			}
			// 向己方发送本地加载的branches数据数组
			activity.mapHandler.sendMessage(activity.mapHandler
					.obtainMessage(1, 0, 0));
		} catch (Exception exception)
		{
			exception.printStackTrace();
		} finally
		{
			// 通知处理器加载结束
			activity.mapHandler
					.sendMessage(activity.mapHandler
							.obtainMessage(0, 1, 0));
		}
	}
}
