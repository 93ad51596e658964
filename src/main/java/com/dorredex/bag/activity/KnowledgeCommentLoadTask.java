/*
 * Loads the first page of comments for kpId into the activity's comments field on a worker thread,
 * then posts arg1 1. When the network is unavailable, nothing is fetched or posted.
 */
package com.dorredex.bag.activity;

import android.os.Looper;
import android.os.Message;

import com.dorredex.bag.util.NetworkUtil;

/**
 * 加载知识点评论
 */
class KnowledgeCommentLoadTask implements Runnable
{
    final KnowledgeCommentActivity activity;
    KnowledgeCommentLoadTask(KnowledgeCommentActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Prepares a Looper on this worker thread. Calling quit before loop makes loop return at
        // once, so the thread does not block.
        Looper.prepare();
        if(NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            Message msg = activity.handler.obtainMessage();
            msg.arg1 = 1;
            try
            {
                // The page is fixed at 1. On failure, comments keeps its earlier value, and arg1 1
                // is still sent.
                activity.comments = activity.engine.getKnowledgePosts(
                        activity.account, activity.account.getToken(), activity.kpId, 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            activity.handler.sendMessage(msg);
        }

        Looper.myLooper().quit();
        Looper.loop();
    }

}
