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
    private int action;
    private int userId;

    public AwesomeActionRunnable(AwesomePersonalCenterActivity activity, int action, int userId) {
        this.activity = activity;
        this.action = action;
        this.userId = userId;
    }

    /**
     * action 1 follows the user (arg1 3), action 2 unfollows (arg1 2); the result is stored on the
     * activity before sending.
     */
    @Override
    public void run() {
        switch (this.action) {
            //关注用户
            case 1:
                if (activity.handler != null) {
                    //如果当前引擎没有实例化
                    if (activity.awesomeEngine == null) {
                        // The engine is created once and reused for later follows.
                        activity.awesomeEngine = BeanFactory.getImpl(AwesomeEngine.class);
                    }
                    Message message = activity.handler.obtainMessage();
                    message.arg1 = 3;
                    activity.focusResult = activity.awesomeEngine.focusUser(activity.currentUserId, userId);
                    try {
                        activity.userCenter.getUserName();
                        String headIconUrl = activity.userCenter.getHeadIconUrl();
                        // Without a nickname the contact is added under the name "匿名".
                        String account = activity.resolveNickName();
                        if (account != null && activity.contactManager != null) {
                            activity.contactManager.addContact(activity.getApplicationContext(), activity.buildContactKey(userId, activity.keySuffix), account, null, headIconUrl);
                        } else {
                            activity.contactManager.addContact(activity.getApplicationContext(), activity.buildContactKey(userId, activity.keySuffix), "匿名", null, headIconUrl);
                        }
                    } catch (Exception e) {
                        // Contact errors are only logged, so the follow result message is still
                        // sent.
                        e.printStackTrace();
                    }
                    activity.handler.sendMessage(message);
                }
                break;
            //解除关注
            case 2:
                if (activity.handler != null) {
                    Message message = activity.handler.obtainMessage();
                    message.arg1 = 2;
                    ImEngine impl = BeanFactory.getImpl(ImEngine.class);
                    activity.removeResult = impl.removeFriend(activity.currentUserId, userId);
                    try {
                        // Uses the same key built when the contact was added.
                        String key = activity.buildContactKey(userId, activity.keySuffix);
                        if (activity.contactManager != null) {
                            activity.contactManager.removeContact(activity.contactOwner, key);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.handler.sendMessage(message);
                }
                break;
            default:
                break;
        }
    }

}
