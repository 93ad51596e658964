/*
 * Posted by ChatMessageAdapter2.updateMessages to select the last row of the adapter's list view,
 * bringing the newest message into view. It uses the list captured when it was posted; a null or
 * empty list leaves the position unchanged.
 */
package com.dorredex.bag.im.activity;

import java.util.List;

/**
 * Scroll the list view to bottom.
 *
 */
class ScrollToBottomTask2 implements Runnable {

    final ChatMessageAdapter2 adapter;

    final List messages;

    ScrollToBottomTask2(ChatMessageAdapter2 adapter, List messages) {
        this.adapter = adapter;
        this.messages = messages;
    }

    @Override
    public void run() {
        if (this.messages != null) {
            if (this.messages.size() != 0) {
                this.adapter.listView
                        .setSelection(this.messages.size() - 1);
            }
        }

    }
}
