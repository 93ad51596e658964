/*
 * Performs a follow or unfollow of another user off the UI thread, writing the outcome into fields
 * of the owning AwesomePersonalCenterActivity and then notifying its uiHandler. Action 1 calls
 * AwesomeEngine.focusUser, stores followResultCode, then adds the user to the chat session. Action
 * 2 calls ImEngine.removeFriend, stores followResult, then removes the user from the chat session.
 * The activity's accountPrefs, normalPrefs and uiHandler must be set before the runnable runs, and
 * the handler reads the stored result when the message arrives.
 */
package com.dorredex.bag.activity;

import android.os.Message;

import com.dorredex.bag.engine.dao.AwesomeEngine;
import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.util.BeanFactory;

/**
 * 关注处理线程
 */
class AwesomeActionRunnable implements Runnable {

    final AwesomePersonalCenterActivity activity;
    /**
     * Selects the branch in run: 1 follows, 2 unfollows, and any other value does nothing.
     */
    private int action;
    private int userId;

    public AwesomeActionRunnable(AwesomePersonalCenterActivity activity, int action, int userId) {
        this.activity = activity;
        this.action = action;
        this.userId = userId;
    }

    @Override
    public void run() {
        switch (this.action) {
            //关注用户
            case 1:
                // Without a handler to report to, nothing runs, not even the network call.
                if (activity.uiHandler != null) {
                    //如果当前引擎没有实例化
                    if (activity.engine == null) {
                        // The engine is created lazily and kept on the activity, so later follow
                        // actions reuse it.
                        activity.engine = BeanFactory.getImpl(AwesomeEngine.class);
                    }
                    Message message = activity.uiHandler.obtainMessage();
                    // arg1 3 tells the activity's handler this is a follow result; the unfollow
                    // branch uses 2.
                    message.arg1 = 3;
                    activity.followResultCode = activity.engine.focusUser(activity.accountPrefs, userId);
                    // Chat-session failures are caught here so the result message below is still
                    // sent.
                    try {
                        activity.userCenter.getUserName();
                        String headIconUrl = activity.userCenter.getHeadIconUrl();
                        String account = activity.getUserName();
                        // When no account name is available the friend is added under the name
                        // "匿名".
                        if (account != null && activity.chatSession != null) {
                            activity.chatSession.addFriend(activity.getApplicationContext(), activity.buildUserKey(userId, activity.normalPrefs), account, null, headIconUrl);
                        } else {
                            activity.chatSession.addFriend(activity.getApplicationContext(), activity.buildUserKey(userId, activity.normalPrefs), "匿名", null, headIconUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The message is queued only after followResultCode was written, so the
                    // handler sees the new value.
                    activity.uiHandler.sendMessage(message);
                }
                break;
            //解除关注
            case 2:
                if (activity.uiHandler != null) {
                    Message message = activity.uiHandler.obtainMessage();
                    message.arg1 = 2;
                    ImEngine impl = BeanFactory.getImpl(ImEngine.class);
                    // Unlike the follow branch, a fresh ImEngine is fetched on every unfollow and
                    // is not kept on the activity.
                    activity.followResult = impl.removeFriend(activity.accountPrefs, userId);
                    try {
                        String key = activity.buildUserKey(userId, activity.normalPrefs);
                        if (activity.chatSession != null) {
                            activity.chatSession.removeFriend(activity.getApplicationContext(), key);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.uiHandler.sendMessage(message);
                }
                break;
            default:
                break;
        }
    }

}
