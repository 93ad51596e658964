/*
 * Runs a follow or remove-friend network call off the UI thread for AwesomePersonalInforActivity
 * and mirrors the change in the chat session's friend list. actionType 1 follows and sends a
 * message with arg1 5; actionType 2 removes the friend and sends arg1 3. The message carries no
 * payload, so the handler must read followResultBoxed or followResultCode from the activity, and
 * these are written before sendMessage. Nothing runs when uiHandler is null.
 */
package com.dorredex.bag.activity;

import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.dao.AwesomeEngine;
import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.util.BeanFactory;

/**
 * Runs a focus or remove-friend action of the personal information page
 * in the background and reports the result to the activity's handler.
 */
class PersonalInfoActionRunnable implements Runnable {
    final AwesomePersonalInforActivity activity;
    /**
     * Selects the branch in run: 1 follows, 2 removes a friend, and any other value does nothing.
     */
    private int actionType;

    private int userId;

    public PersonalInfoActionRunnable(AwesomePersonalInforActivity activity,
                                      int actionType, int userId) {
        this.activity = activity;
        this.actionType = actionType;
        this.userId = userId;
    }

    @Override
    public void run() {
        switch (actionType) {
            case 1: // Focus on the personal information owner.
                if (activity.uiHandler != null) {
                    // The engine is created on first use and cached on the activity, so later
                    // follows reuse it.
                    if (activity.engine == null) {
                        activity.engine = BeanFactory.getImpl(AwesomeEngine.class);
                    }
                    Message message = activity.uiHandler.obtainMessage();
                    message.arg1 = 5;
                    // Stored on the activity before the message is sent, so the handler reads the
                    // finished result.
                    activity.followResultBoxed = activity.engine.focusUser(activity.accountPrefs, userId);
                    // Exceptions from the chat-side update are only printed, so the handler
                    // message below is still sent when that update fails.
                    try {
                        String selfUserIcon = activity.userInfo.getHeadIconUrl();
                        String userNick = activity.userInfo.getUserName();
                        // A fixed placeholder name is used when the nickname is null or
                        // chatSession is null.
                        if (userNick != null && activity.chatSession != null) {
                            activity.chatSession.addFriend(activity.getApplicationContext(),
                                    activity.buildUserKey(userId, BagApplication.getSPNormal()),
                                    userNick, null, selfUserIcon);
                        } else {
                            activity.chatSession.addFriend(activity.getApplicationContext(),
                                    activity.buildUserKey(userId, BagApplication.getSPNormal()),
                                    "匿名", null, selfUserIcon);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.uiHandler.sendMessage(message);
                }
                break;
            case 2:// Remove friend.
                if (activity.uiHandler != null) {
                    Message message = activity.uiHandler.obtainMessage();
                    message.arg1 = 3;
                    // A fresh ImEngine is fetched on each removal instead of being cached like the
                    // follow engine.
                    ImEngine imEngine = BeanFactory.getImpl(ImEngine.class);
                    activity.followResultCode = imEngine.removeFriend(activity.accountPrefs, userId);
                    try {
                        // The chat-side entry is removed by the same buildUserKey value that the
                        // follow branch uses when adding it.
                        String selfUserMd5 = activity.buildUserKey(userId, BagApplication.getSPNormal());
                        if (activity.chatSession != null) {
                            activity.chatSession.removeFriend(activity.getApplicationContext(), selfUserMd5);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.uiHandler.sendMessage(message);
                }
                break;
        }
    }
}
