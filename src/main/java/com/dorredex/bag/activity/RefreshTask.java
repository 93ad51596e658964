/*
 * Background job that calls KnowledgeSync's clearAll, printing any exception instead of letting it
 * escape the thread.
 */
package com.dorredex.bag.activity;

import com.dorredex.bag.database.KnowledgeSync;

class RefreshTask implements Runnable {
	private final LeftFragment fragment;

	RefreshTask(LeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			KnowledgeSync.getInstance().clearAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
