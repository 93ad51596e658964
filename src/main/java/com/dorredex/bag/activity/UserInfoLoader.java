/*
 * Background thread that reads a cached user profile from the application's disk LRU cache and
 * stores it on AwesomePersonalInforActivity. It then posts the profile to the activity's uiHandler
 * as a message with arg1 1 and the object in obj. A missing cache entry still delivers a null
 * profile.
 */
package com.dorredex.bag.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.AwesomeUserInfor;
import com.dorredex.bag.engine.CacheSnapshot;
import com.dorredex.bag.engine.DiskLruCache;

import java.io.IOException;
import java.lang.ref.WeakReference;

class UserInfoLoader extends Thread {

    private WeakReference<AwesomePersonalInforActivity> activityRef;

    private int userId;

    public UserInfoLoader(AwesomePersonalInforActivity activity, int userId) {
        this.userId = userId;
        this.activityRef = new WeakReference<AwesomePersonalInforActivity>(activity);
    }

    @Override
    public void run() {
        super.run();

        try {
            final Message message = activityRef.get().uiHandler.obtainMessage();
            message.arg1 = 1;
            // The key is "awesomeUserInfor" plus the id passed through
            // DiskLruCache.hashKeyForDisk; for example, id 42 hashes "awesomeUserInfor42".
            final CacheSnapshot snapshot = BagApplication.getInstance()
                    .getDiskLruCache()
                    .get(DiskLruCache.hashKeyForDisk("awesomeUserInfor" + userId));

            AwesomeUserInfor userInfo = null;
            if (snapshot != null) {
                userInfo = JSON.parseObject(snapshot.getString(0), AwesomeUserInfor.class);
            }

            activityRef.get().userInfo = userInfo;

            message.obj = userInfo;
            activityRef.get().uiHandler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
