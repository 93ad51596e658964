/*
 * Fetches the contact list from the ImEngine implementation. It writes each contact's JID, user
 * name and head icon URL into the roster store through RosterDao.addFriend, passing null as the
 * fourth argument. A null list writes nothing. An exception stops the loop but keeps the entries
 * already written; it is printed, not rethrown.
 */
package com.dorredex.bag.im.activity;

import com.dorredex.bag.bean.BaseUser;
import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.im.cache.RosterDao;
import com.dorredex.bag.util.BeanFactory;

import java.util.ArrayList;

/**
 * Sync contact list in background.
 *
 */
class ContactSyncTask implements Runnable {

    final ActivitySupport activitySupport;

    ContactSyncTask(ActivitySupport activitySupport) {
        this.activitySupport = activitySupport;
    }

    public void run() {
        try {
            ImEngine engine = BeanFactory.getImpl(ImEngine.class);
            RosterDao dao = new RosterDao();
            ArrayList<BaseUser> contactUserList = engine.getContactList(null);
            if (contactUserList != null) {
                int count = contactUserList.size();
                for (int i = 0; i < count; i++) {
                    dao.addFriend(activitySupport.getApplicationContext(), contactUserList.get(i).getJid(), contactUserList.get(i).getUserName(), null, contactUserList.get(i).getHeadIconUrl());
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
