/*
 * Opens the knowledge-point detail screen for a tapped plan row, but only while the network is
 * available.
 */
package com.dorredex.bag.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.dorredex.bag.bean.Plan;
import com.dorredex.bag.util.NetworkUtil;

class PersonalListChildClickListener implements ExpandableListView.OnChildClickListener {

	final PersonalListActivity activity;

	PersonalListChildClickListener(final PersonalListActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView, View view, int groupId, int childId,
			long l) {
		if (NetworkUtil.isNetworkAvailable(activity
				.getApplicationContext())) {
			// getChild must return a Plan for this group and child position. Its kp id is passed
			// on with no thumbnail.
			Plan plan = (Plan) activity.planAdapter.getChild(groupId, childId);
			KpDetailActivity.launch(activity,
					plan.getKpID(), null);
		}
		// Returning false leaves the click unconsumed, whether or not a screen was launched.
		return false;
	}

}
