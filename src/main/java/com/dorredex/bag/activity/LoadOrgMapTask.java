/*
 * Reads the cached org hierarchy for the user's saved org id off the UI thread. It posts the
 * result to ShareMainActivity's handler as what 2 under the key "org_map_info_provider". An org id
 * of -1 means no org is saved, and then nothing is posted.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.OrgMap;
import com.dorredex.bag.database.KpCache;

import java.util.ArrayList;

class LoadOrgMapTask implements Runnable{
	
	final ShareMainActivity activity;
	
	LoadOrgMapTask(ShareMainActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		int orgId = BagApplication.getSPNormal().getUserOrgId();
		if(orgId != -1){
			ArrayList<OrgMap> data = KpCache.getInstance().getOrgHierarchy(orgId);
			Message msg = activity.handler.obtainMessage(2);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("org_map_info_provider", data);
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
		}
	}

}
