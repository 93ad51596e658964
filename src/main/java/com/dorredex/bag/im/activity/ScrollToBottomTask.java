/*
 * Posted job that selects the last item of the given list; it does nothing for a null or empty
 * list.
 */
package com.dorredex.bag.im.activity;

import java.util.List;

class ScrollToBottomTask implements Runnable {
	
	final ChatMessageAdapter adapter;
	final List items;
	
	ScrollToBottomTask(ChatMessageAdapter adapter, List items) {
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public void run() {
		if (items != null && items.size() != 0) {
			adapter.listView.setSelection(items.size() - 1);
		}
	}
	
}
