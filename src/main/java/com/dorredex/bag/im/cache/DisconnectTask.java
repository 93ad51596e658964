/*
 * Closes the owner's current XMPP connection, read from its field when the task runs.
 */
package com.dorredex.bag.im.cache;

/**
 * 异步的关闭连接任务<br/>
 */
class DisconnectTask implements Runnable {

	final ImConnectionManager owner;

	DisconnectTask(ImConnectionManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.connection.disconnect();
	}
}
