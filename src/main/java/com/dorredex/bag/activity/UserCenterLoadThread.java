/*
 * Loads a cached UserCenter for a viewer and a target user from the disk LRU cache on a background
 * thread, then posts arg1 1 to AwesomePersonalCenterActivity's uiHandler. Call setUserId and
 * setTargetId before start, because both ids form the cache key. The parsed object and
 * showLoadingEnabled are written onto the activity before the message is sent, so the handler
 * finds them already set.
 */
package com.dorredex.bag.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.UserCenter;
import com.dorredex.bag.engine.CacheSnapshot;
import com.dorredex.bag.engine.DiskLruCache;

import java.lang.ref.WeakReference;

/**
 * 从缓存加载个人中心数据的线程
 */
class UserCenterLoadThread extends Thread {

    /**
     * 用户ID
     */
    private int userId;
    /**
     * 目标用户id
     */
    private int targetId;
    /**
     * 弱引用的activity
     */
    private WeakReference<AwesomePersonalCenterActivity> activityRef;

    public UserCenterLoadThread(AwesomePersonalCenterActivity activity) {
        this.activityRef = new WeakReference<AwesomePersonalCenterActivity>(activity);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    @Override
    public void run() {
        super.run();

        AwesomePersonalCenterActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Message message = activity.uiHandler.obtainMessage();
        // arg1 1 marks a cache load; AwesomeActionRunnable uses 2 for unfollow and 3 for follow.
        message.arg1 = 1;
        try {
            // Key example: user 5 viewing user 9 gives "awesomeUserCenter-5-9"; an id that was
            // never set is 0.
            CacheSnapshot cacheEntry = BagApplication.getInstance().getDiskLruCache().get(DiskLruCache.hashKeyForDisk("awesomeUserCenter-" + userId + "-" + targetId));
            UserCenter userCenter = JSON.parseObject(cacheEntry.getString(0), UserCenter.class);
            // The loading indicator is enabled only when nothing usable was cached.
            activityRef.get().showLoadingEnabled = userCenter != null ? false : true;
            activityRef.get().userCenter = userCenter;
            activityRef.get().uiHandler.sendMessage(message);
        } catch (Exception e) {
            // A cache miss or a parse error throws before sendMessage, so no message is sent and
            // the activity's fields stay as they were.
            e.printStackTrace();
        }
    }
}
