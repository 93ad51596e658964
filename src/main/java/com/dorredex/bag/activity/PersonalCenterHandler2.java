package com.dorredex.bag.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.UserCenter;

import java.lang.ref.WeakReference;

/**
 * 用户中心界面的消息处理：arg1 1 用户数据已加载，2 取消关注结果，3 关注结果，4 背景图片
 */
class PersonalCenterHandler2 extends Handler {

	private final WeakReference<AwesomePersonalCenterActivity> activityRef;

	PersonalCenterHandler2(AwesomePersonalCenterActivity activity) {
		activityRef = new WeakReference<AwesomePersonalCenterActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		AwesomePersonalCenterActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		switch (msg.arg1) {
		case 1:
			BagApplication.getInstance().dismissLoadingDialog();
			showUserCenter(activity);
			break;
		case 2:
			activity.onUnfollowResult(activity);
			break;
		case 3:
			activity.onFollowResult(activity);
			break;
		case 4:
			try {
				activity.headLayout.setBackground((Drawable) msg.obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private void showUserCenter(AwesomePersonalCenterActivity activity) {
		UserCenter userCenter = activity.userCenter;
		if (userCenter == null) {
			return;
		}
		int gender = userCenter.getGender() == null ? 1 : userCenter.getGender();
		activity.nameText.setText(userCenter.getUserName() == null ? "" : userCenter.getUserName());
		activity.genderIcon.setImageResource(gender == 2 ? R.drawable.women : R.drawable.man);
		activity.displayHeadImage(activity, userCenter.getHeadIconUrl(), activity.headIcon, gender);
		activity.signatureText.setText(userCenter.getNewsFeed() == null ? "" : userCenter.getNewsFeed());
		if (userCenter.getUserThemeURL() != null) {
			activity.loadUserData(activity, userCenter.getUserThemeURL(), activity.headLayout);
		}
		// isLike 1: 未关注，按钮为“关注TA”；2: 已关注，按钮为“取消关注”
		activity.followState = userCenter.getIsLike();
		if (activity.followState == 1) {
			activity.followButton.setText("关注TA");
			activity.followButton.setVisibility(View.VISIBLE);
		} else if (activity.followState == 2) {
			activity.followButton.setText("取消关注");
			activity.followButton.setVisibility(View.VISIBLE);
		}
		if (activity.currentTab == 2) {
			activity.showShareTab();
			activity.listAdapter.updateData(userCenter.getShareList());
		} else {
			activity.showFavoriteTab();
			activity.listAdapter.updateData(userCenter.getCollectionList());
		}
	}
}
