/*
 * Runs on its own thread to fill ModelFragment from a ranking page in the disk LRU cache. It reads
 * the snapshot for the chosen type and page, parses its JSON into the current user's entry and the
 * ranking list, and writes both, plus autoLoad, straight onto the fragment. It then posts message
 * 2 to the fragment's handler, which renders those fields on the main thread. The fragment it
 * writes into is held only weakly, so if that fragment has been collected, run does nothing.
 */
package com.dorredex.bag.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.AwesomeBean;
import com.dorredex.bag.engine.CacheSnapshot;
import com.dorredex.bag.engine.DiskLruCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class AwesomeCacheLoader extends Thread {
    final ModelFragment fragment;
    private WeakReference<ModelFragment> fragmentRef;
    private int page;
    private int type;
    
    /**
     * fragment is kept strongly, but run writes only into context, which is held weakly; page
     * becomes part of the cache key.
     */
    public AwesomeCacheLoader(ModelFragment fragment, ModelFragment context, int page, int type) {
        this.fragment = fragment;
        fragmentRef = new WeakReference<>(context);
        this.page = page;
        this.type = type;
    }
    
    @Override
    public void run() {
        super.run();
        try {
            ArrayList<AwesomeBean> backList = null;
            ModelFragment ctx = fragmentRef.get();
            if (ctx != null) {
                DiskLruCache diskLruCache = BagApplication.getInstance().getDiskLruCache();
                CacheSnapshot snapshot = null;
                // type picks the cached ranking: 1 total, 2 study, 3 share
                switch (type) {
                    case 1:
                        // Each key joins a type prefix with the page, so page 2 of the total
                        // ranking hashes "totalAwesome2"; any other type leaves snapshot null.
                        snapshot = diskLruCache
                                .get(DiskLruCache.hashKeyForDisk("totalAwesome" + page));
                        break;
                    case 2:
                        snapshot = diskLruCache.get(DiskLruCache.hashKeyForDisk("studyAwesome" + page));
                        break;
                    case 3:
                        snapshot = diskLruCache.get(DiskLruCache.hashKeyForDisk("shareAwesome" + page));
                        break;
                    default:
                        break;
                }
                if (snapshot != null) {
                    // Entry value 0 holds one JSON object whose "me" field is the current user's
                    // row and whose "list" field is the ranking array.
                    String json = snapshot.getString(0);
                    JSONObject jsonObject = JSON.parseObject(json);
                    String list = jsonObject.getString("list");
                    String me = jsonObject.getString("me");
                    
                    ctx.selectedBean = JSON.parseObject(me, AwesomeBean.class);
                    backList = JSON.parseObject(list, new AwesomeBeanListTypeRef(this));
                }
                // autoLoad is set when the cache gave nothing usable: no snapshot, an unknown
                // type, or an empty list.
                if (backList == null || backList.size() == 0) {
                    ctx.autoLoad = true;
                } else {
                    ctx.autoLoad = false;
                }
                Message msg = ctx.handler.obtainMessage();
                msg.what = 2;
                // dataList must be assigned before sendMessage, because case 2 of
                // ModelFragmentHandler reads it from the fragment, not from the message.
                ctx.dataList = backList;
                ctx.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // A cache or parse failure is only logged, and since it happens before sendMessage, no
            // message is posted in that case.
            e.printStackTrace();
        }
    }
}
