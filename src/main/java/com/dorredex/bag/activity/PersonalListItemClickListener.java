/*
 * Opens the detail screen for a tapped knowledge point, passing its id and thumbnail icon, when
 * the network is available.
 */
package com.dorredex.bag.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.util.NetworkUtil;

class PersonalListItemClickListener implements AdapterView.OnItemClickListener {

	final PersonalListActivity activity;

	private KnowledgePoint selectedPoint;

	private Activity context;

	public PersonalListItemClickListener(PersonalListActivity activity,
											   Activity context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// The separately passed context, not activity, is used for both the network check and the
		// launch.
		if (NetworkUtil.isNetworkAvailable(context)) {
			// The adapter's items must be KnowledgePoint instances. The last one clicked is kept
			// in selectedPoint.
			selectedPoint = (KnowledgePoint) parent.getItemAtPosition(position);
			int itemId = selectedPoint.getKpID();
			KpDetailActivity.launch(context,
					itemId, selectedPoint.getThumbIcon());
		}
	}
}
