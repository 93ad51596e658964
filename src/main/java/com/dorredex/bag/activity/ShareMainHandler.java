/*
 * Delivers org hierarchy results to ShareMainActivity through a weak reference. what 1 is the
 * server fetch: it saves the first org id and persists the list, or hides the tabs and resets the
 * id when the list is empty. what 2, from LoadOrgMapTask, and what 3, from OrgMapChangeTask,
 * rebuild the tabs.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.OrgMap;
import com.dorredex.bag.executor.ExecutorHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ShareMainHandler extends Handler{
	
	private WeakReference<ShareMainActivity> activityRef;
	public ShareMainHandler(ShareMainActivity activity){
		this.activityRef = new WeakReference<ShareMainActivity>(activity);
	}
	
	private void handleOrgMapChanged(Message msg){
		try{
			ArrayList<OrgMap> maps = msg.getData().getParcelableArrayList("org_map_provider_onchange");
			// A null or empty list is ignored, so the tabs already shown stay.
			if(maps != null && maps.size() > 0){
				activityRef.get().initOrgTabs2(maps);
				activityRef.get().tabStrip.setVisibility(View.VISIBLE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void handleOrgMapLoaded(Message msg){
		try{
			ArrayList<OrgMap> maps = msg.getData().getParcelableArrayList("org_map_info_provider");
			if(maps != null && maps.size() > 0){
				this.activityRef.get().initOrgTabs2(maps);
				activityRef.get().tabStrip.setVisibility(View.VISIBLE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void handleOrgMapInfo(Message msg){
		try{
			ArrayList<OrgMap> data = msg.getData().getParcelableArrayList("org_map_info");
			if(data != null && data.size() > 0){
				//保存当前的组织ID
				try{
					// The first entry's org id becomes the saved user org id, which LoadOrgMapTask
					// and OrgMapChangeTask both read.
					BagApplication.getSPNormal().setUserOrgId(
							data.get(0).getOrgID());
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				// This only persists the list; the what 2 and what 3 messages build the tabs.
				ExecutorHolder.getExecutor().execute(new SaveOrgMapTask(this, data));
				
			}else{
				//未获取到组织结构信息
				activityRef.get().tabStrip.setVisibility(View.GONE);
				// -1 marks no org, so the load task and the change task post nothing.
				BagApplication.getSPNormal().setUserOrgId(-1);
				
				activityRef.get().showTip("未获取到您的组织结构信息，请联系管理员");
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try{
			// Every message hides the loading indicator before it is dispatched.
			activityRef.get().hideLoading();
		}catch (Exception e) {
			e.printStackTrace();
		}
		switch (msg.what) {
			case 1:
				//获取组织信息完毕
				handleOrgMapInfo(msg);
				break;
			case 2:
				handleOrgMapLoaded(msg);
				break;
			case 3:
				//从KpCache中观察到组织结构有变化
				handleOrgMapChanged(msg);
				break;
		}
	}
	
	
}
