/*
 * Saves the org hierarchy list fetched from the server into KpCache on the shared executor, off
 * the UI thread.
 */
package com.dorredex.bag.activity;

import java.util.ArrayList;

import com.dorredex.bag.database.KpCache;

class SaveOrgMapTask implements Runnable {

	final ShareMainHandler handler;
	final ArrayList list;

	SaveOrgMapTask(ShareMainHandler handler, ArrayList list) {
		this.handler = handler;
		this.list = list;
	}

	@Override
	public void run() {
		KpCache.getInstance().saveOrgMaps(list);
	}

}
