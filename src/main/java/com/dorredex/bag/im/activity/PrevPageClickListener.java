/*
 * Steps the history screen back one page while currentPage is above 1. It updates the indicator,
 * reloads that page for jid from historyDao with pageSize, and passes the list to the adapter.
 * Pages count from 1, so on the first page a click does nothing.
 */
package com.dorredex.bag.im.activity;

import android.view.View;

/**
 * show prev page of chat history.
 *
 */
class PrevPageClickListener implements View.OnClickListener {

    final ChatHistoryActivity activity;

    PrevPageClickListener(ChatHistoryActivity historyActivity) {
        this.activity = historyActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.currentPage > 1) {
            this.activity.currentPage--;
            this.activity.pageIndicator
                    .setText(this.activity.currentPage + "");
            this.activity.messageList = this.activity.historyDao
                    .queryMessages(this.activity.jid, this.activity.currentPage,
                            this.activity.pageSize);// get new list after
            this.activity.adapter.setMessages(this.activity.messageList);// update messages.
        }
    }
}
