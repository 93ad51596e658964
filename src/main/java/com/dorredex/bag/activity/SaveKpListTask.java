/*
 * Writes the knowledge item list from a loaded page into KpCache on the shared executor, which
 * keeps the database write off the UI thread.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.bean.ShareMainDataBean;
import com.dorredex.bag.database.KpCache;

class SaveKpListTask implements Runnable {

	final ShareFragmentHandler handler;
	final ShareMainDataBean bean;
	
	SaveKpListTask(ShareFragmentHandler handler, ShareMainDataBean bean) {
		this.handler = handler;
		this.bean = bean;
	}

	@Override
	public void run() {
		KpCache.getInstance().saveKpList(bean.getList());
	}

}
