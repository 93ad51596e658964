package com.dorredex.bag.activity;

import android.os.Message;

/**
 * 加载更多个人评论
 */
class PersonalCommentLoadMoreTask implements Runnable
{
    final KnowledgeCommentActivity activity;
    final int page;

    PersonalCommentLoadMoreTask(KnowledgeCommentActivity activity, int page)
    {
        super();
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run()
    {
        // There is no network check here. arg1 5 is always sent, and allComments keeps its
        // earlier value on failure.
        Message msg = activity.handler.obtainMessage();
        msg.arg1 = 5;
        try
        {
            activity.allComments = activity.engine.getPersonalPosts(
                    activity.account, activity.account.getToken(), page);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        activity.handler.sendMessage(msg);
    }

}
