/*
 * Click listener for chat list knowledge-point items: a flag of 1 opens KnowledgeDetailActivity
 * for the item's id, and any other flag is ignored.
 */
package com.dorredex.bag.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorredex.bag.activity.KnowledgeDetailActivity;
import com.dorredex.bag.view.custom.ChatListKpItem;

/**知识详情点击事件
 * 知识点点击跳转事件*/
public class KnowledgeDetailClickListener implements View.OnClickListener {

	private static KnowledgeDetailClickListener instance = null;

	private Context context;

	public KnowledgeDetailClickListener(Context context) {
		this.context = context;
	}

	/**
	 * 获取实例
	 * 
	 * @param context
	 */
	public static KnowledgeDetailClickListener getInstance(Context context) {
		// Returns the stored instance when set, otherwise a new listener for the given context.
		if (instance == null) {
			return new KnowledgeDetailClickListener(context);
		}
		return instance;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must be a ChatListKpItem.
		switch (((ChatListKpItem) v).getFlag()) {
		case 1: {
			int kpid = ((ChatListKpItem) v).getKpId();
			Intent intent = new Intent(context, KnowledgeDetailActivity.class);
			intent.setAction("study_canlendar_action");
			// NEW_TASK lets startActivity work when the context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("kpid", kpid);
			context.startActivity(intent);
			break;
		}
		default:
			break;
		}

	}
}
