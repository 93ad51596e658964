package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.KnowledgePointAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * 摇一摇界面的消息：what 1 摇到的知识点（obj），what 2 收藏结果（arg1，1 为成功）
 */
class ShakeHandler extends Handler {

	private final WeakReference<ShakeActivity> activityRef;

	ShakeHandler(ShakeActivity activity) {
		activityRef = new WeakReference<ShakeActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ShakeActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		activity.dismissLoading();
		switch (msg.what) {
		case 1:
			showKnowledgePoint(activity, (KnowledgePoint) msg.obj);
			break;
		case 2:
			if (msg.arg1 == 1) {
				activity.knowledgePoint.setIsCollected(1);
				activity.favoriteButton.setEnabled(false);
				activity.favoriteButton.setText(R.string.shake_favorited_text);
				activity.toFavoritedButton.setVisibility(View.VISIBLE);
				ToastUtils.showToast(activity, activity.getString(R.string.shake_favorite_success));
			} else {
				ToastUtils.showToast(activity, activity.getString(R.string.shake_favorite_failed));
			}
			break;
		default:
			break;
		}
	}

	private void showKnowledgePoint(ShakeActivity activity, KnowledgePoint point) {
		if (point == null) {
			ToastUtils.showToast(activity, activity.getString(R.string.shake_nothing_text));
			return;
		}
		activity.knowledgePoint = point;
		activity.knowledgeList.clear();
		activity.knowledgeList.add(point);
		if (activity.knowledgeAdapter == null) {
			activity.knowledgeAdapter = new KnowledgePointAdapter(activity, activity.knowledgeList);
			activity.knowledgeAdapter.setListView(activity.favoriteList);
			activity.knowledgeAdapter.setRemoteService(activity.remoteService);
			activity.favoriteList.setAdapter(activity.knowledgeAdapter);
		} else {
			activity.knowledgeAdapter.notifyDataSetChanged();
		}
		activity.resultTitle.setText(point.getTitle());
		activity.resultSummary.setText(point.getSummary() == null ? null : Html.fromHtml(point.getSummary()));
		ImageLoader.getInstance().displayImage(point.getIconURL(), activity.resultImage);
		activity.resultLayout.setVisibility(View.VISIBLE);
	}
}
