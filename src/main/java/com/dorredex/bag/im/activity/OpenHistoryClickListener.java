/*
 * Opens ChatHistoryActivity for the current conversation, passing the chat partner's JID as the
 * "to" extra. The chat screen is not finished, so Back returns to it.
 */
package com.dorredex.bag.im.activity;

import android.content.Intent;
import android.view.View;

/**
 * Open history of chatting.
 *
 */
class OpenHistoryClickListener implements View.OnClickListener {

    final ChatActivity activity;

    OpenHistoryClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context,
                ChatHistoryActivity.class);
        intent.putExtra("to", this.activity.toJid);
        this.activity.startActivity(intent);
    }
}
