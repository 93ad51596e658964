/*
 * Sets the chat title on the handler's thread once contact data may have changed. A message with
 * what 1 reads the name for activity.toJid from RosterDao, stores it in contactName and shows it,
 * or shows "陌生人" when no name is stored. The activity is held weakly, so a queued message does not
 * keep it alive; if the activity is gone, the message is ignored.
 */
package com.dorredex.bag.im.activity;

import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.im.cache.RosterDao;

import java.lang.ref.WeakReference;

/**
 * Handler title message exchanging.
 *
 */
class ChatTitleHandler extends Handler {

    private WeakReference<ChatActivity> activityRef;

    public ChatTitleHandler(ChatActivity activity) {
        activityRef = new WeakReference<ChatActivity>(activity);
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        final ChatActivity activity = activityRef.get();
        if (activity != null)
            try {
                switch (msg.what) {
                    case 1:
                        activity.contactName = RosterDao.getUsername(activity, activity.toJid);
                        activity.setTitle(activity.contactName == null ? "陌生人" : activity.contactName);
                        break;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
    }
}
