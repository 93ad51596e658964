/*
 * Applies review list results to a ReviewFragment on the handler's thread. The fragment is held
 * weakly, so a fragment that has been collected is skipped. Messages with what 1 replace the
 * adapter contents and what 2 append a further page. Both carry the list under "list_bundle_key"
 * in the message data, as ReviewPageLoadThread and ReviewResponseListener put it there.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.bean.ReviewItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ReviewHandler extends Handler {

    /**
     * Held weakly so a queued message does not keep a destroyed fragment alive.
     */
    WeakReference<ReviewFragment> fragmentRef;

    public ReviewHandler(ReviewFragment fragment) {
        this.fragmentRef = new WeakReference<ReviewFragment>(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            ReviewFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                // The loading indicator is dismissed for every message, whatever its what value.
                fragment.dismissLoading();
                Bundle bundle = msg.getData();
                ArrayList<ReviewItem> list = bundle.getParcelableArrayList("list_bundle_key");
                switch (msg.what) {
                    //加载之后添加进适配器
                    case 1:
                        // Page 1 comes twice, from the cache and from the server: it replaces
                        // the list rather than being appended to it.
                        if (list != null) {
                            fragment.adapter.setReviews(list);
                        }
                        break;
                    //如果滚到底部后没有更多内容加载，则提示没有更多了
                    case 2:
                        //滑到底部
                        fragment.loading = false;
                        // loading is cleared first so ReviewScrollListener may request another
                        // page. A null list, as sent for an empty or unparsable response, is shown
                        // as no more content.
                        if (list != null) {
                            fragment.adapter.addReviews(list);
                        } else {
                            fragment.showSnackBar("没有更多了~");
                        }
                        break;
                    default:
                        break;
                }

            }
        } catch (Exception e) {
            // Failures while reading the bundle are swallowed so the handler keeps processing
            // later messages.
            e.printStackTrace();
        }
    }

}
