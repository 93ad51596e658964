/*
 * Content observer the main activity uses to follow changes to the org hierarchy. Each change
 * notice queues an OrgMapChangeTask on the shared executor, so the cache is reread off the
 * observer's handler thread.
 */
package com.dorredex.bag.activity;

import android.database.ContentObserver;
import android.os.Handler;

import com.dorredex.bag.executor.ExecutorHolder;

final class OrgMapObserver extends ContentObserver{
	
	final ShareMainActivity activity;
	public OrgMapObserver(ShareMainActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		//组织结构监测到变化，读取最新的组织结构数据，然后更新当前组织结构显示信息或加载信息
		ExecutorHolder.getExecutor().execute(new OrgMapChangeTask(this));
	}
	
}
