/*
 * Reads the cached honor information from the application's disk cache into activity.honorInfo,
 * then notifies the activity handler with what 1.
 */
package com.dorredex.bag.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.HonorInformation;
import com.dorredex.bag.engine.CacheSnapshot;
import com.dorredex.bag.engine.DiskLruCache;

class HonorLoadRunnable implements Runnable {
    final HonorMainActivity activity;

    HonorLoadRunnable(HonorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = null;
        try {
            // The key is the hashed form of a fixed name, so the same cache entry is read on every
            // run.
            String cacheKey = DiskLruCache.hashKeyForDisk("honorInformation");
            CacheSnapshot snapShot = BagApplication.getInstance()
                    .getDiskLruCache().get(cacheKey);
            // The message is obtained before the snapshot is checked, so a cache miss still sends
            // what 1 and leaves honorInfo unchanged.
            message = activity.handler.obtainMessage(1);
            if (null != snapShot) {
                // Element 0 of the snapshot holds the JSON text, which is parsed into
                // HonorInformation.
                String json = snapShot.getString(0);
                activity.honorInfo = JSON.parseObject(json,
                        HonorInformation.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                activity.handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
