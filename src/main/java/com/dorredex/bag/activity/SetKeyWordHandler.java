package com.dorredex.bag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.SpliteKeywordBean;
import com.dorredex.bag.bean.UploadBean;
import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Results for the keyword screen: 1 the keyword split ("split_key_word_bean", keywords in data
 * separated by ';'), 2 a created point and 4 an updated point (an UploadBean with the new kpID and
 * the upload server's ip and port), 3 a draft saved by SetKeyWordSendRunnable.
 * The activity is held weakly, so late results for a closed screen are dropped.
 */
class SetKeyWordHandler extends Handler {
	private final WeakReference<SetKeyWordActivity> activityRef;

	SetKeyWordHandler(SetKeyWordActivity activity) {
		activityRef = new WeakReference<SetKeyWordActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		SetKeyWordActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1:
			activity.hideProgress();
			SpliteKeywordBean split = data == null ? null : (SpliteKeywordBean) data.getParcelable("split_key_word_bean");
			if (split != null && split.getData() != null && activity.keywordAdapter != null) {
				ArrayList<String> words = new ArrayList<String>();
				for (String word : split.getData().split(";")) {
					if (!"".equals(word.trim())) {
						words.add(word.trim());
					}
				}
				activity.keywords = words;
				activity.keywordAdapter.setKeywords(words);
			}
			break;
		case 2:
		case 4:
			activity.hideProgress();
			UploadBean bean = data == null ? null : (UploadBean) data.getParcelable(msg.what == 2 ? "create_kp_response" : "update_kp_response");
			if (bean == null) {
				ToastUtils.showToastRes(activity.getApplicationContext(), R.string.create_kp_error);
			} else if (bean.getKpID() == -1) {
				ToastUtils.showToastRes(activity.getApplicationContext(), R.string._server_out_of_working);
			} else if (msg.what == 2 || activity.uploadSource == 1) {
				// A new point, or an edit that brought local files, uploads them to the server the
				// reply names.
				activity.onUploadBeanReady(bean);
			} else {
				// An edit without new files is done once the server has it.
				activity.startActivity(new Intent(activity.getApplicationContext(), SharedListActivity.class));
				activity.finish();
			}
			break;
		case 3:
			// The draft is in the local upload log; the shared list shows it with a start button.
			ToastUtils.showToastRes(activity.getApplicationContext(), R.string.upload_draft_saved);
			activity.startActivity(new Intent(activity.getApplicationContext(), SharedListActivity.class));
			activity.finish();
			break;
		default:
			break;
		}
	}
}
