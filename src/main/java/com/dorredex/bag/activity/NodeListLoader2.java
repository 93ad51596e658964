/*
 * Restores the cached node list for the current role from the disk LRU cache and hands it to
 * MaterialMain. The cached JSON array is parsed into Branch objects and posted as message 2 under
 * "nodelist", which MaterialMainHandler passes to loadNodes. Nothing is sent when the entry is
 * missing or parses to null, and any failure is only logged.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.engine.CacheSnapshot;
import com.dorredex.bag.engine.DiskLruCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class NodeListLoader2 implements Runnable {
    
    private WeakReference<MaterialMain> activityRef;
    
    public NodeListLoader2(MaterialMain activity) {
        activityRef = new WeakReference<MaterialMain>(activity);
    }
    
    private void loadNodeList(DiskLruCache diskLruCache) {
        try {
            // The cache key includes the role code, as KnowledgeEngine.getNodeList writes it.
            String key = DiskLruCache.hashKeyForDisk("getNodeList_" + BagApplication.getSPNormal().getRoleCode());
            CacheSnapshot snapshot = diskLruCache.get(key);
            if (snapshot != null) {
                String json = snapshot.getString(0);
                // The TypeReference subclass keeps the element type, so the result holds Branch
                // objects that can go into a parcelable list.
                ArrayList<Branch> branches = JSON.parseObject(json, new BranchListTypeRef(this));
                if (branches != null) {
                    // The list travels inside the message bundle, so the handler needs no shared
                    // field to read it from.
                    Message msg = activityRef.get().mainHandler.obtainMessage(2);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("nodelist", branches);
                    msg.setData(bundle);
                    activityRef.get().mainHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void run() {
        // If getting the cache fails, the error is logged and run still calls loadNodeList with
        // null, whose own catch logs what follows.
        DiskLruCache diskLruCache = null;
        try {
            diskLruCache = BagApplication.getInstance().getDiskLruCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadNodeList(diskLruCache);
    }
    
}
