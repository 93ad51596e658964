/*
 * A pull-to-refresh resets page to 1 and reloads knowledge or personal comments, depending on the
 * activity's action string.
 */
package com.dorredex.bag.activity;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class KnowledgeCommentRefreshListener implements OnRefreshListener
{
    final KnowledgeCommentActivity activity;
    KnowledgeCommentRefreshListener(KnowledgeCommentActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        activity.page = 1;
        // String literals are interned, so comparing intern() with == matches on content. An
        // action that matches neither string reloads nothing.
        if(activity.action != null && activity.action.intern() == "com.dorredex.bag.knowledge.comment") {
            activity.loadKnowledgeComments();
        } else if(activity.action != null && activity.action.intern() == "com.dorredex.bag.personal.comment") {
            activity.loadPersonalComments();
        }
    }

}
