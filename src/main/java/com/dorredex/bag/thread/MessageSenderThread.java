/*
 * Base thread that posts results to a Handler held only weakly, so a running thread does not keep
 * the Handler alive. Subclasses do their work in run and then call one of the send methods, each
 * of which fills the same Message and dispatches it.
 */
package com.dorredex.bag.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageSenderThread extends Thread {
	protected WeakReference<Handler> handlerRef;
	/**
	 * There is one Message per thread, created in the constructor; each send overwrites what and
	 * obj, and sendMessage leaves any Bundle set by an earlier send in place.
	 */
	protected Message message;
	protected int defaultWhat;

	public MessageSenderThread(Handler aHandler, int what) {
		this.message = new Message();
		this.handlerRef = new WeakReference<Handler>(aHandler);
		this.defaultWhat = what;
	}
	
	/**
	 * If the Handler has already been garbage-collected, the message is dropped without notice.
	 */
	private void dispatch() {
		Handler lHandler = this.handlerRef.get();
		if (lHandler != null)
			lHandler.sendMessage(this.message);
	}
	public void sendMessageWhat(int what,Object anObject,Bundle aBundle) {
		message.what=what;
		message.obj = anObject;
		message.setData(aBundle);
		dispatch();
	}
	public void sendMessage(Object anObject) {
		message.what = this.defaultWhat;
		message.obj = anObject;
		dispatch();
	}
	
	public void sendMessageWithData(Object anObject,Bundle aBundle){
		message.what = this.defaultWhat;
		message.obj = anObject;
		message.setData(aBundle);
		dispatch();
	}
	
	
	
}
