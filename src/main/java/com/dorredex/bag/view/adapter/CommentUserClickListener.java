/*
 * Opens the personal centre activity for a comment's user when the name or avatar in a row is
 * tapped. It stores the adapter and row position at bind time and reads the comment from the
 * adapter only when clicked.
 */
package com.dorredex.bag.view.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorredex.bag.activity.AwesomePersonalCenterActivity;
import com.dorredex.bag.bean.Comments;
import com.dorredex.bag.util.NetworkUtil;

class CommentUserClickListener implements OnClickListener {
	
	final CommentAdapter adapter;
	private int position;
	
	public CommentUserClickListener(CommentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Does nothing when no network is available.
		if (NetworkUtil.isNetworkAvailable(adapter.context)) {
			Comments comment = adapter.getComment(position);
			Intent toAwesomeUserActivity = new Intent();
			toAwesomeUserActivity.setClass(adapter.context, AwesomePersonalCenterActivity.class);
			toAwesomeUserActivity.putExtra("aweName", comment.getUserName());
			toAwesomeUserActivity.putExtra("aweUserID", comment.getUserID());
			// Needed because the adapter's context may not be an Activity, and starting an
			// activity from a non-Activity context requires a new task.
			toAwesomeUserActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(toAwesomeUserActivity);
		}						
	}		
}
