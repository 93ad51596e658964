package com.dorredex.bag.activity;

import android.os.Looper;
import android.os.Message;

import com.dorredex.bag.util.NetworkUtil;

/**
 * 知识点评论加载更多
 */
class KnowledgeCommentLoadMoreTask implements Runnable
{
    final KnowledgeCommentActivity activity;
    final int page;

    KnowledgeCommentLoadMoreTask(KnowledgeCommentActivity activity, int page)
    {
        super();
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run()
    {
        Looper.prepare();
        // Offline, no message is sent. Online, arg1 3 is sent even if the fetch fails, and
        // allComments keeps its earlier value. The page comes from the constructor.
        if(NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            Message msg = activity.handler.obtainMessage();
            msg.arg1 = 3;
            try
            {
                activity.allComments = activity.engine.getKnowledgePosts(
                        activity.account, activity.account.getToken(), activity.kpId, page);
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
