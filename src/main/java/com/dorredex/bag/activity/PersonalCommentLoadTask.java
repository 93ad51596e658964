/*
 * Loads the first page of personal comments into the activity's comments field and posts arg1 4.
 * When the network is unavailable, nothing is fetched or posted.
 */
package com.dorredex.bag.activity;

import android.os.Looper;
import android.os.Message;

import com.dorredex.bag.util.NetworkUtil;

/**
 * 加载个人评论
 */
class PersonalCommentLoadTask implements Runnable
{
    final KnowledgeCommentActivity activity;

    PersonalCommentLoadTask(KnowledgeCommentActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Calling quit before loop makes the loop return at once, so this worker thread is not
        // held.
        Looper.prepare();
        if(NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            Message msg = activity.handler.obtainMessage();
            msg.arg1 = 4;
            try
            {
                // On failure, comments keeps its earlier value, and arg1 4 is still sent.
                activity.comments = activity.engine.getPersonalPosts(
                        activity.account, activity.account.getToken(), 1);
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
