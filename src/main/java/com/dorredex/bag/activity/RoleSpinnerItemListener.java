package com.dorredex.bag.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 工具栏里的知识库下拉框：选中另一个知识库时加载它的页面
 */
class RoleSpinnerItemListener implements AdapterView.OnItemSelectedListener {

	final WebMainKnowledgeActivity activity;

	RoleSpinnerItemListener(WebMainKnowledgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The page already shows defaultIndex (loaded in onCreate, or matched by its title).
		if (position != activity.defaultIndex) {
			activity.defaultIndex = position;
			activity.loadRole(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
