package com.dorredex.bag.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.util.NetworkUtil;

/**
 * 点击摇到的知识点：记住位置并打开知识点详情
 */
class ShakeItemClickListener implements AdapterView.OnItemClickListener {

	final ShakeActivity activity;

	private Activity context;

	ShakeItemClickListener(ShakeActivity activity, Activity context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			activity.lastPosition = position;
			KnowledgePoint point = (KnowledgePoint) parent.getItemAtPosition(position);
			KpDetailActivity.launch(context, point.getKpID(), point.getThumbIcon());
		}
	}
}
