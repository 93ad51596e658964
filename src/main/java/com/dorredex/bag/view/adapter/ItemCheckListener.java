/*
 * Keeps the adapter's selection list in step with one row's checkbox, for the position fixed when
 * getView built this listener.
 */
package com.dorredex.bag.view.adapter;

import android.widget.CompoundButton;

import com.dorredex.bag.bean.KnowledgePoint;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	final int position;
	final KnowledgePointAdapter adapter;

	ItemCheckListener(KnowledgePointAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		KnowledgePoint knowledgePoint = adapter.knowledgePoints.get(position);
		// The contains checks keep selectedPoints free of duplicates and ignore repeated events;
		// matching relies on KnowledgePoint equality.
		if (isChecked && !adapter.selectedPoints.contains(knowledgePoint)) {
			adapter.selectedPoints.add(knowledgePoint);
		} else if (!isChecked && adapter.selectedPoints.contains(knowledgePoint)) {
			adapter.selectedPoints.remove(knowledgePoint);
		}
	}
}
