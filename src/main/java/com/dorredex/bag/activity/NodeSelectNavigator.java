/*
 * Opens the InfinitiMenuOfKP screen when a node is picked. It passes the node's name and id plus
 * the role code and name from BagApplication.getSPNormal(); a failure to start is only printed.
 */
package com.dorredex.bag.activity;

import android.content.Intent;

import com.dorredex.bag.application.BagApplication;

class NodeSelectNavigator implements OnNodeSelectedListener {
	private final MaterialMain activity;

	NodeSelectNavigator(MaterialMain activity) {
		this.activity = activity;
	}

	@Override
	public void onNodeSelected(String name, int id) {
		try {
			Intent intent = new Intent(activity.getApplicationContext(),
					InfinitiMenuOfKP.class);
			intent.putExtra("node_name", name);
			intent.putExtra("node_id", id);
			intent.putExtra("rule_code", BagApplication.getSPNormal().getRoleCode());
			intent.putExtra("rule_name", BagApplication.getSPNormal().getRoleName());
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
