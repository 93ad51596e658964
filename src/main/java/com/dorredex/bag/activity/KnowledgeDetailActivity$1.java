package com.dorredex.bag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.util.NetworkUtil;

/**
 *@Description:相关知识点监听器
 *
 */
class KnowledgeDetailActivity$1 implements AdapterView.OnItemClickListener{

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$1(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When offline, a tap on a related item does nothing and gives no feedback.
		if (NetworkUtil.isNetworkAvailable(this$0.getApplicationContext())) {
			KnowledgePoint currentItem = (KnowledgePoint) parent.getItemAtPosition(position);
			Intent intent = new Intent(this$0.getApplicationContext(), com.dorredex.bag.activity.KnowledgeDetailActivity.class);
			Bundle bundle = new Bundle();
			// Leaving this screen before starting the new one means the detail view is replaced,
			// not stacked.
			bundle.putInt("kpid", currentItem.getKpID());
			bundle.putString("title",currentItem.getTitle());
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("study_canlendar_action");
			this$0.finish();
			this$0.startActivity(intent);
		}
	}

}
