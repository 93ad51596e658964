/*
 * Submits a post for kpId and the given postId, stores the reply in postResult, and posts arg1 2
 * to the activity's handler.
 */
package com.dorredex.bag.activity;

import android.os.Message;

class KnowledgePostLoadTask implements Runnable
{
    final KnowledgeCommentActivity activity;
    final String postId;

    KnowledgePostLoadTask(KnowledgeCommentActivity activity, String postId)
    {
        super();
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public void run()
    {
        Message msg = activity.handler.obtainMessage();
        msg.arg1 = 2;
        // There is no network check. arg1 2 is sent even when the call throws, and postResult
        // keeps its earlier value in that case.
        try
        {
            activity.postResult = activity.engine.knowledgePost(activity.account, activity.account.getToken(), activity.kpId,
                    postId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        activity.handler.sendMessage(msg);
    }

}
