/*
 * Handles the result of a knowledge point title duplicate check on the UI thread. It reads the
 * JSON from the "result" bundle entry and shows a title-taken toast when its "data" field is 1.
 * The activity is held weakly so a pending message does not keep it alive. Malformed JSON is
 * caught and printed.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;

class UploadHandler extends Handler {
	private WeakReference<UploadActivity> activityRef;

	public UploadHandler(UploadActivity activity) {
		activityRef = new WeakReference<UploadActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Only message what 1 is handled; every other value is ignored.
		case 1:
			// 知识点标题查重结果
			try {
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String jsonString = bundle.getString("result");
					if (jsonString != null) {
						JSONObject jsonObject = JSON
								.parseObject(jsonString);
						jsonObject.getIntValue("ret");
						if (jsonObject.getIntValue("data") == 1) {
							ToastUtils.showToast(activityRef.get(),
									"~亲，您的知识点标题被占用了哦~");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
