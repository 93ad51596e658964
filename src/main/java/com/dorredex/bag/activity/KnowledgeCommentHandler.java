/*
 * Applies comment results to the comment screen on the UI thread. A loader first stores lists or a
 * post result on the activity's fields and then posts a message here. Cases 1 to 3 drive
 * commentAdapter and cases 4 and 5 drive myCommentAdapter. Each case hides the loading view first.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Dispatches on msg.arg1, not msg.what. The activity fields read here (comments, postResult,
 * allComments) must be set before the message is sent.
 */
class KnowledgeCommentHandler extends Handler {

	private WeakReference<KnowledgeCommentActivity> activityRef;

	public KnowledgeCommentHandler(KnowledgeCommentActivity activity) {
		this.activityRef = new WeakReference<KnowledgeCommentActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {

		// The weak reference lets a closed activity be collected. In that case only the
		// application-wide loading dialog is dismissed.
		final KnowledgeCommentActivity activity = this.activityRef.get();

		super.handleMessage(msg);
		if (activity != null) {
			int messageType = msg.arg1;
			switch (messageType) {
				case 1:
					// 加载评论
					activity.hideLoading();
					activity.refreshLayout.setRefreshing(false);
					// Case 1 shows the empty view only for a null list. Case 4 also treats an
					// empty list as no data.
					if (activity.comments != null) {
						activity.commentAdapter.setComments(activity.comments);
						activity.refreshLayout.setVisibility(View.VISIBLE);
						activity.emptyView.setVisibility(View.GONE);
					} else {
						activity.refreshLayout.setVisibility(View.GONE);
						activity.emptyView.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					// 发表评论返回结果
					activity.hideLoading();
					// Only 1 and -1 give feedback. Any other postResult just hides the loading
					// view. A success also reloads the list through refreshData.
					if (activity.postResult == 1) {
						activity.postSucceeded = true;
						activity.inputLayout.setVisibility(View.GONE);
						ToastUtils.showToast(activity, "评论成功");
						activity.refreshData();
					} else if (activity.postResult == -1) {
						ToastUtils.showToast(activity, "发表评论失败");
					}
					break;
				case 3:
					// 加载更多评论
					activity.hideLoading();
					// Clearing refreshing lets CommentScrollListener ask for the next page again.
					activity.refreshing = false;
					// The footer is removed only when the list has one, so a second reply doesn't
					// try to remove it twice.
					if (activity.commentList.getFooterViewsCount() > 0) {
						activity.commentList.removeFooterView(activity.footerView);
					}
					// A null allComments means the server returned no further page, so a toast
					// says there are no more comments.
					if (activity.allComments != null) {
						activity.commentAdapter.addComments(activity.allComments);
					} else {
						ToastUtils.showToast(activity, "没有更多的评论了");
					}
					break;
				case 4:
					// 加载评论
					activity.hideLoading();
					activity.refreshLayout.setRefreshing(false);
					if (activity.comments != null && activity.comments.size() != 0) {
						activity.myCommentAdapter.setComments(activity.comments);
					} else {
						activity.refreshLayout.setVisibility(View.GONE);
						activity.emptyView.setVisibility(View.VISIBLE);
					}
					break;
				case 5:
					// 加载更多评论
					activity.hideLoading();
					activity.refreshing = false;
					if (activity.commentList.getFooterViewsCount() > 0) {
						activity.commentList.removeFooterView(activity.footerView);
					}
					if (activity.allComments != null) {
						activity.myCommentAdapter.addComments(activity.allComments);
					} else {
						ToastUtils.showToast(activity, "没有更多的评论了");
					}
					break;
			}
		} else {
			BagApplication.getInstance().dismissLoadingDialog();
		}

	}
}
