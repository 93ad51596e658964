/*
 * Refreshes one contact in the background. It takes the id before '@' in jid, asks the ImEngine
 * implementation for that user's name and head icon, and stores them through RosterDao.addFriend.
 * The what-1 message is obtained first and sent in finally, so ChatTitleHandler reloads the title
 * even when jid is null or the lookup throws.
 */
package com.dorredex.bag.im.activity;

import android.os.Message;

import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.im.cache.RosterDao;
import com.dorredex.bag.im.model.ImBaseUser;
import com.dorredex.bag.util.BeanFactory;

/**
 * Sync user info in background.
 *
 */
class UserInfoSyncTask implements Runnable {

    final ChatActivity activity;
    final String jid;

    UserInfoSyncTask(ChatActivity activity, String jid) {
        this.activity = activity;
        this.jid = jid;
    }

    @Override
    public void run() {
        Message message = this.activity.handler.obtainMessage(1);// get
        // message
        // to sent
        // to
        // handler.
        try {
            if (this.jid != null) {
                String userId = this.jid.split("@")[0];
                ImEngine engine = BeanFactory.getImpl(ImEngine.class);
                ImBaseUser baseUser = engine.getUserNameAndHeadIconByID(userId);
                RosterDao dao = new RosterDao();
                dao.addFriend(this.activity.getApplicationContext(), this.jid, baseUser.getUserName(), null, baseUser.getHeadIcon());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            this.activity.handler.sendMessage(message);
        }
    }
}
