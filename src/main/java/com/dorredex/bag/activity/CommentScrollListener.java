/*
 * Loads the next page of comments once the list comes to rest on its last row. It sets the
 * activity's shared refreshing flag and shows the footer view before asking for data.
 */
package com.dorredex.bag.activity;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener
{

	final KnowledgeCommentActivity activity;

	CommentScrollListener(KnowledgeCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// 判断滚动到底部
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == (view.getCount() - 1))
		{
			// refreshing blocks repeat requests until the comment handler clears it in case 3 or
			// 5.
			if (!activity.refreshing)
			{
				activity.refreshing = true;
				activity.commentList.addFooterView(activity.footerView);
				// Comparing the interned action with == works because string literals are
				// interned. Any other action loads nothing, yet refreshing stays true and the
				// footer stays shown.
				if (activity.action != null
						&& activity.action.intern() == "com.dorredex.bag.knowledge.comment")
				{
					// The pre-increment stores the new page before the call. A list on page 1
					// requests page 2.
					activity.loadComments(++activity.page);
				} else if (activity.action != null
						&& activity.action.intern() == "com.dorredex.bag.personal.comment")
				{
					activity.loadPage(++activity.page);
				}
			}
		}
	}

}
