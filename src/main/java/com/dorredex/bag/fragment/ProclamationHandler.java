/*
 * Turns the announcements JSON posted as message 1 into the fragment's two notice lists, today and
 * before, and switches between the recycler view and the empty view. Loading is dismissed for each
 * message while the fragment is alive. Parse errors are caught and printed in handleMessage.
 */
package com.dorredex.bag.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.bean.MicroNotice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class ProclamationHandler extends Handler {
	private WeakReference<ProclamationFragment> fragmentRef;
	public ProclamationHandler(ProclamationFragment fragment) {
		super();
		this.fragmentRef = new WeakReference<ProclamationFragment>(fragment);
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ProclamationFragment fragment = fragmentRef.get();
		if (fragment != null) {
			fragment.dismissLoading();
			try {
				switch (msg.what) {
				case 1:
					Bundle data = msg.getData();
					if (data != null) {
						// 应用数据
						applyNoticeData(fragment, data.getString("result"));
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void applyNoticeData(ProclamationFragment fragment, String jsonString) {
		ArrayList<MicroNotice> today = new ArrayList<MicroNotice>();
		ArrayList<MicroNotice> before = new ArrayList<MicroNotice>();
		if (jsonString != null && !"".equals(jsonString)) {
			// Only text starting with { is parsed as an object; anything else, such as an array,
			// shows the empty view without the tip.
			if (jsonString.intern().subSequence(0, 1).equals("{")) {
				JSONObject jsonResult = JSON.parseObject(jsonString);
				JSONArray todayJsonArray = jsonResult.getJSONArray("today");
				JSONArray beforeJsonArray = jsonResult.getJSONArray("before");
				if (todayJsonArray != null && todayJsonArray.size()!=0) {
					JSONObject jsonObject = null;
					for (int i = 0; i < todayJsonArray.size(); i++) {
						jsonObject = todayJsonArray.getJSONObject(i);
						// Each element is converted by fastjson into a MicroNotice, keeping array
						// order.
						MicroNotice mn = JSONObject.toJavaObject(jsonObject, MicroNotice.class);
						today.add(mn);
					}
				}
				if (beforeJsonArray != null && beforeJsonArray.size()!=0) {
					JSONObject jsonObject = null;
					for (int i = 0; i < beforeJsonArray.size(); i++) {
						jsonObject = beforeJsonArray.getJSONObject(i);
						MicroNotice mn = JSONObject.toJavaObject(jsonObject, MicroNotice.class);
						before.add(mn);
					}
				}

				// Empty arrays still count as present: {"today":[],"before":[]} gives the adapter
				// two empty lists and shows the recycler, while {"x":1} leaves both null and shows
				// the empty view.
				if (todayJsonArray==null && beforeJsonArray==null) {
					fragment.emptyView.setVisibility(View.VISIBLE);
					fragment.recyclerView.setVisibility(View.GONE);
				} else{
					fragment.adapter.setNotices(today, before);
					fragment.emptyView.setVisibility(View.GONE);
					fragment.recyclerView.setVisibility(View.VISIBLE);
				}
			} else {
				fragment.emptyView.setVisibility(View.VISIBLE);
				fragment.recyclerView.setVisibility(View.GONE);
			}
		} else {
			// A null or empty string is the only case that sets the no-new-announcements tip
			// before showing the empty view.
			fragment.showEmptyTip("没有新的公告哦~");
			fragment.getView().invalidate();
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.recyclerView.setVisibility(View.GONE);
		}
	}
}
