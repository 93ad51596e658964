/*
 * Opens the detail screen for a comment's linked item when its row area is tapped, and does
 * nothing when no network is available. The comment is fetched from the adapter by the stored
 * position at click time, so it reflects the adapter's list as it is then.
 */
package com.dorredex.bag.view.adapter;

import android.view.View;

import com.dorredex.bag.activity.KpDetailActivity;
import com.dorredex.bag.bean.Comments;
import com.dorredex.bag.util.NetworkUtil;

class CommentClickListener implements View.OnClickListener {
    private int position;
    final CommentAdapter2 owner;

    CommentClickListener(CommentAdapter2 ownerCommentAdapter2, int position) {
        this.owner = ownerCommentAdapter2;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(CommentClickListener.this.owner.context)) {
            Comments comments = CommentClickListener.this.owner.getComment(this.position);
            KpDetailActivity.launch(CommentClickListener.this.owner.context, comments.getKpID(), null);
        }
    }
}
