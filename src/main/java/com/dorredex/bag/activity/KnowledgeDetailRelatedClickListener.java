/*
 * Opens a related knowledge point when its row is tapped: it reads the KnowledgePoint at the
 * tapped position, passes its id and title as the kpid and title extras, closes the current detail
 * screen and starts a new one.
 */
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
class KnowledgeDetailRelatedClickListener implements AdapterView.OnItemClickListener{

	final KnowledgeDetailActivity activity;

	KnowledgeDetailRelatedClickListener(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no network, the tap is ignored and no message is shown.
		if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
			KnowledgePoint currentItem = (KnowledgePoint) parent.getItemAtPosition(position);
			Intent intent = new Intent(activity.getApplicationContext(), KnowledgeDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("kpid", currentItem.getKpID());
			bundle.putString("title",currentItem.getTitle());
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("study_canlendar_action");
			activity.finish();
			activity.startActivity(intent);
		}
	}

}
