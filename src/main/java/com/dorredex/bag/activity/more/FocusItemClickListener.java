/*
 * Opens the detail screen for a tapped focus item, passing its kp id and thumbnail icon to
 * KpDetailActivity.launch.
 */
package com.dorredex.bag.activity.more;

import android.view.View;
import android.widget.AdapterView;

import com.dorredex.bag.activity.KpDetailActivity;
import com.dorredex.bag.bean.KnowledgeFocus;
import com.dorredex.bag.util.NetworkUtil;

/**
 * 焦点列表项的点击事件监听器
 */
class FocusItemClickListener implements AdapterView.OnItemClickListener {
	final FocusListActivity activity;
	
	FocusItemClickListener(FocusListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a network the tap is ignored silently; no message is shown.
		if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
			return;
		}
		KnowledgeFocus kp = (KnowledgeFocus) parent.getItemAtPosition(position);
		KpDetailActivity.launch(activity, kp.getKpID(), kp.getThumbIcon());
	}
	
}
