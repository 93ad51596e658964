/*
 * Reloads SharedListActivity through loadAll when the observed data changes, and the activity's
 * flags choose the policy. throttleRefresh allows at most one reload per 200 ms,
 * refreshImmediately reloads on every change, and otherwise reloads are throttled and skipped
 * while refreshPaused is set.
 */
package com.dorredex.bag.activity;

import android.database.ContentObserver;
import android.os.Handler;

/**
 *
 * <p>Title: 监听数据库变化</p>
 *
 */
final class SharedListObserver extends ContentObserver{
	final SharedListActivity activity;
	public SharedListObserver(SharedListActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	/**
	 * Time of the last throttled reload; starting at 0 lets the first change through.
	 */
	long lastChangeTime = 0;
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		long current = System.currentTimeMillis();
		if(activity.throttleRefresh){
			//刷新间隔至少是200ms
			if(current - lastChangeTime >= 200){
				lastChangeTime = current;
				activity.loadAll();
			}
		}else if(activity.refreshImmediately){
			// This path does not update lastChangeTime, so it does not delay the next throttled
			// reload.
			activity.loadAll();
		}else{
			//刷新间隔至少是200ms
			if(current - lastChangeTime >= 200 && !activity.refreshPaused){
				lastChangeTime = current;
				activity.loadAll();
			}
		}
	}
}
