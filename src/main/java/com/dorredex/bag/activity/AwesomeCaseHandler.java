/*
 * Handles the reply to a title check for a new case and either warns that the title is taken or
 * starts the upload. A worker posts a message with what 1 whose "result" string holds JSON. This
 * handler parses the "data" field, and startUpload then packs the activity's form values, any card
 * details and any edit data into a Bundle for UploadActivity.
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;

class AwesomeCaseHandler extends Handler {

	private WeakReference<AwesomeCaseActivity> activityRef;

	public AwesomeCaseHandler(AwesomeCaseActivity activity) {
		this.activityRef = new WeakReference<AwesomeCaseActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		// Only what 1 is handled. A parse failure, or a null activity reaching startUpload, throws
		// inside the try, and the catch only prints it.
		switch (msg.what) {
		case 1:
			try {
				Bundle data = msg.getData();
				if (data != null) {
					String result = data.getString("result");
					if (result != null) {
						JSONObject reJSON = JSON.parseObject(result);
						int ret = reJSON.getIntValue("ret");
						// fastjson's getIntValue gives 0 when "data" is absent, so a reply without
						// it is treated as a free title and goes on to upload.
						int jsonData = reJSON.getIntValue("data");
						if (jsonData == 1) {
							ToastUtils.showToast(activityRef.get(),
									"~亲，您的知识点标题被占用了哦~");
						}
						else {
							// 标题未被占用，开始上传
							startUpload(activityRef.get());
						}
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			break;
		}
	}

	private void startUpload(AwesomeCaseActivity activity)
	{
		// 传递数据给上传页面处理
		Bundle bundle = new Bundle();
		// All values are read from the activity's fields at this moment, so they must already hold
		// the user's input.
		bundle.putString("awesome_case_title", activity.titleEdit.getText()
				.toString());
		bundle.putInt("user_id", activity.userId);
		bundle.putInt("node_id", activity.mapId);
		bundle.putInt("score_value", activity.score);
		// 来自卡片时传递卡片信息
		Intent intent = activity.getIntent();
		Bundle extra = intent.getExtras();
		// Card fields are copied only when the launching intent carries a "cardID".
		if (extra != null && extra.getString("cardID") != null)
		{
			bundle.putBoolean("isCardAdvise", true);
			bundle.putString("cardID", extra.getString("cardID"));
			bundle.putString("cardCategory",
					extra.getString("cardCategory"));
			bundle.putString("cardAdvise", extra.getString("cardAdvise"));
		}
		// editData comes from extras under "kpEditInfor" and is only sent when editing is true.
		if (activity.editing)
		{
			bundle.putBoolean("reEdit", activity.editing);
			bundle.putParcelable("editData",
					activity.extras.getParcelable("kpEditInfor"));
		}
		UploadActivity.start(activity, "awesome_case", bundle);
		// finish() runs after the upload screen is started, so going back skips this form.
		activity.finish();
	}
}
