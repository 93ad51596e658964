/*
 * Refreshes honor-screen data on activity fields: subscribed cards, honor info, roles and push
 * notices, using the stored account token. It then makes a knowledge-engine post-status call and
 * finally sends what 2 to the activity handler.
 */
package com.dorredex.bag.activity;

import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.BeanFactory;

class HonorRefreshRunnable implements Runnable {
	final HonorMainActivity activity;

    HonorRefreshRunnable(HonorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A failure stops the rest of this block only; the post-status call and the what 2 message
        // still run afterwards.
        try {
            activity.loadSubscribedCards(activity.loginEngine);
            activity.honorInfo = activity.loginEngine.getHonorInfor(
                    activity.prefs, BagApplication.getSPAccount().getToken());
            activity.roles = activity.loginEngine.getRoles(activity.prefs,
                    BagApplication.getSPAccount().getToken());
            activity.loadPushNotices();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            BeanFactory.getImpl(KnowledgeEngine.class).getPostStatu();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message message = activity.handler.obtainMessage();
        message.what = 2;
        activity.handler.sendMessage(message);
    }
}
