/*
 * On click, asks the history screen's historyDao to clear the messages from its jid, then closes
 * that screen. The clear runs on the click thread before the screen finishes.
 */
package com.dorredex.bag.im.activity;

import android.view.View;

/**
 * Clear history and finish current activity.
 *
 */
class ClearAndFinishClickListener implements View.OnClickListener {

    final ChatHistoryActivity activity;

    ClearAndFinishClickListener(ChatHistoryActivity historyActivity) {
        this.activity = historyActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.historyDao.clearMessagesFrom(this.activity.jid);
        this.activity.finish();
    }
}
