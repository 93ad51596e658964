/*
 * Runnable that reloads the locally stored personal info on whichever thread runs it.
 */
package com.dorredex.bag.activity;

class ProPersonalCenterRefreshTask implements Runnable {

	final ProPersonalCenter center;

	ProPersonalCenterRefreshTask(final ProPersonalCenter center){
		this.center = center;
	}

	@Override
	public void run() {
		center.loadLocalPersonal();
	}

}
