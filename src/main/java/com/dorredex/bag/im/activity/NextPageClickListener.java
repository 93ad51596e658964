/*
 * Moves the history screen forward one page while currentPage is below totalPages. It advances the
 * page, shows the new number, reloads that page of messages for jid from historyDao with pageSize,
 * and hands the list to the adapter. On the last page, a click does nothing.
 */
package com.dorredex.bag.im.activity;

import android.view.View;

/**
 * show next page of chat history.
 *
 */
class NextPageClickListener implements View.OnClickListener {


    final ChatHistoryActivity activity;

    NextPageClickListener(ChatHistoryActivity historyActivity) {
        this.activity = historyActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.currentPage < this.activity.totalPages) {
            this.activity.currentPage++;
            this.activity.pageIndicator
                    .setText(this.activity.currentPage + "");
            this.activity.messageList = this.activity.historyDao
                    .queryMessages(this.activity.jid, this.activity.currentPage,
                            this.activity.pageSize);// get new list after
            this.activity.adapter.setMessages(this.activity.messageList);// update messages.
        }
    }
}
