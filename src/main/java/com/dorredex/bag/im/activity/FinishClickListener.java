/*
 * Closes the chat history screen when the attached view is clicked; it changes no other state.
 */
package com.dorredex.bag.im.activity;

import android.view.View;

/**
 * finish current activity.
 *
 */
class FinishClickListener implements View.OnClickListener {

    final ChatHistoryActivity activity;

    FinishClickListener(ChatHistoryActivity historyActivity) {
        this.activity = historyActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
