/*
 * Group-click listener for the study list that keeps expanded groups open.
 */
package com.dorredex.bag.activity;

import android.view.View;
import android.widget.ExpandableListView;

class PersonalListGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final PersonalListActivity activity;

	PersonalListGroupClickListener(final PersonalListActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
		boolean shouldExpand = false;
		// expandGroup returns false when the group was already expanded. In that case the click is
		// consumed by returning true; otherwise the group has just been expanded and false is
		// returned.
		if(!activity.studyListView.expandGroup(groupPosition)){
			shouldExpand = true;
			activity.studyListView.expandGroup(groupPosition);
		}
		return shouldExpand;
	}

}
