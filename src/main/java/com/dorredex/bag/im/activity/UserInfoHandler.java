/*
 * Runs on the activity's handler to apply background results by arg1. Case 1 fills name, news feed
 * and gender from the fetched JSON and shows the info area. Case 2 reports the unfollow result and
 * closes the screen on success.
 */
package com.dorredex.bag.im.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.util.ToastUtils;

class UserInfoHandler extends Handler {
	
	final UserInforActivity activity;
	
	UserInfoHandler(UserInforActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.arg1) {
		// The progress dialog is dismissed even when the fetch produced no JSON.
		case 1:
			activity.dismissProgress();
			if (activity.userInfoJson != null) {
				JSONObject data = JSON.parseObject(activity.userInfoJson);
				if (data != null) {
					String userName = data.getString("userName");
					int gender = data.getIntValue("gender");
					String newsFeed = data.getString("newsFeed");
					if (userName != null) {
						activity.userNameText.setText("" + userName);
					}
					if (newsFeed != null) {
						activity.newsFeedText.setText("" + newsFeed);
					}
					// Only 1 and 2 set the gender text; other values leave it unchanged.
					switch (gender) {
					case 1:
						activity.genderText.setText("男");
						break;

					case 2:
						activity.genderText.setText("女");
						break;
					}
				}
				// Shown whenever the JSON string was non-null, even if it parsed to null.
				activity.infoContainer.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			// A result of 1 means success; any other value shows the failure toast and keeps the
			// screen open.
			if (activity.removeResult == 1) {
				ToastUtils.show(activity.getApplicationContext(),
						"取消关注成功", Toast.LENGTH_SHORT);
				activity.finish();
			} else {
				ToastUtils.show(activity.getApplicationContext(),
						"取消关注失败", Toast.LENGTH_SHORT);
			}
			break;
		}
	}
}
