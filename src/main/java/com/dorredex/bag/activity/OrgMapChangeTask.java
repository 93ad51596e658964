/*
 * Runs on the executor when OrgMapObserver reports a change. It rereads the cached org hierarchy
 * and posts it to ShareMainActivity's handler as what 3, but only when it differs from the tabs
 * shown now.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.OrgMap;
import com.dorredex.bag.database.KpCache;

import java.util.ArrayList;

class OrgMapChangeTask implements Runnable{

	final OrgMapObserver observer;
	OrgMapChangeTask(OrgMapObserver observer){
		this.observer = observer;
	}
	
	/**
	 * Posts only when shouldRefreshUi is true. The list goes under "org_map_provider_onchange",
	 * the key that ShareMainHandler reads for what 3.
	 */
	private void sendOrgMapChange(ArrayList<OrgMap> result, boolean shouldRefreshUi){
		if(shouldRefreshUi){
			Message msg5 = observer.activity.handler.obtainMessage(3);
			Bundle bd4 = new Bundle();
			bd4.putParcelableArrayList("org_map_provider_onchange", result);
			msg5.setData(bd4);
			observer.activity.handler.sendMessage(msg5);
		}
	}
	
	@Override
	public void run() {
		int orgId = BagApplication.getSPNormal().getUserOrgId();
		if(orgId != -1){
			//有组织信息
			boolean shouldRefreshUi = false;//组织结构是否有变化
			ArrayList<OrgMap> result = KpCache.getInstance().getOrgHierarchy(orgId);
			// With no cached hierarchy there is nothing to compare, so the current tabs stay.
			if(result == null){
				return;
			}
			// No tabs yet means nothing has been shown, so the result is always posted.
			if(observer.activity.orgTabs == null){
				shouldRefreshUi = true;
				sendOrgMapChange(result, shouldRefreshUi);
			}else{
				//之前已有组织结构数据
				//判断是否有变化
				final int size = observer.activity.orgTabs.size();
				// Tabs and entries are compared by position. A different count, org id or title
				// marks a refresh, so the same ids with one renamed title still post. An exception
				// while comparing also counts as a change.
				if(size != result.size()){
					shouldRefreshUi = true;
				}else{
					int tabOrgId;
					for (int i = 0; i < size; i++) {
						try{
							tabOrgId = observer.activity.orgTabs.get(i).getOrgId();
							if(tabOrgId == result.get(i).getOrgID()){
								try{
									if(!observer.activity.orgTabs.get(i).getTitle().equals(result.get(i).getOrgName())){
										shouldRefreshUi = true;
									}
								}catch (Exception e3) {
									e3.printStackTrace();
									shouldRefreshUi = true;
								}
							}else{
								shouldRefreshUi = true;
							}
						}catch (Exception e) {
							e.printStackTrace();
							shouldRefreshUi = true;
						}
					}
				}
				sendOrgMapChange(result, shouldRefreshUi);
			}
		}//无组织信息，不作处理
	}
	
}
