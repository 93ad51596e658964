/*
 * Applies background results to the personal list screen, choosing by msg.arg1 rather than
 * msg.what: 1 history, 2 study plans, 3 refreshed history, 5 favorites, 6 a favorite-deletion
 * result, 7 an appended page. Each list-loading branch builds a fresh KnowledgePointAdapter wired
 * to the list view and the remote service. lastKpId, the id of the newest history item, is shared
 * by branches 1 and 3 so that a refresh can count new entries. The activity is held weakly, and
 * any exception, including one from a collected activity, is caught and logged.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.KnowledgePointAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class PersonalListMessageHandler extends Handler {

	private WeakReference<PersonalListActivity> activityRef;

	/**
	 * Id of the first item in the last history list shown. It is 0 until branch 1 or 3 sets it.
	 */
	private int lastKpId;

	public PersonalListMessageHandler(PersonalListActivity personalListActivity) {
		super();
		activityRef = new WeakReference<PersonalListActivity>(
				personalListActivity);
	}

	@Override
	public void handleMessage(Message msg) {
		try{
			PersonalListActivity personalListActivity = activityRef.get();
			super.handleMessage(msg);
			// The menu is rebuilt before every message, including codes that match no branch.
			personalListActivity.setupMenu();
			ArrayList<KnowledgePoint> list;
			int listsize;
			switch (msg.arg1) {
				case 1: //处理查看已看内容
					personalListActivity.dismissLoading();
					list = (ArrayList<KnowledgePoint>) msg.getData()
							.getSerializable("history_list");
					// An empty or missing list returns early and leaves the previous adapter in
					// place.
					if (list == null || list.size() == 0) {
						return;
					} else {
						personalListActivity.historyKnowledge = list;
						lastKpId = list.get(0).getKpID();
						personalListActivity.knowledgeAdapter = new KnowledgePointAdapter(personalListActivity
								, list);
						personalListActivity.knowledgeAdapter
								.setListView(personalListActivity.knowledgeListView);
						personalListActivity.knowledgeAdapter
								.setRemoteService(personalListActivity.remoteService);
						personalListActivity.knowledgeAdapter.readFilter = 1;
						personalListActivity.knowledgeListView
								.setAdapter(personalListActivity.knowledgeAdapter);

						if (personalListActivity.isFromWhere()) {
							personalListActivity.clearMenuItem.setVisible(true);
						}
						personalListActivity.enableSelectMode();
					}
					break;
				case 2: //查询学习计划
					personalListActivity.dismissLoading();
					// pendingText is written by the plans loader before it sends this message, and
					// a null value is reported as having no study plan. Errors from renderPlans
					// are caught here, after the loading view is already dismissed.
					if (personalListActivity.pendingText == null) {
						ToastUtils.showLongToast(personalListActivity,
								"您还没有学习计划");
						return;
					}
					try {
						personalListActivity.renderPlans(personalListActivity.pendingText);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3: //刷新数据
					list = (ArrayList<KnowledgePoint>) msg.getData()
							.getSerializable("history_list");

					// The refresh spinner is stopped before the empty check, so it stops even when
					// nothing came back.
					personalListActivity.refreshLayout.setRefreshing(false);
					if (list == null || list.size() == 0) {
						return;
					} else {
						// This counts the entries ahead of the previously newest item. With old
						// first id 42 and new ids 50, 47, 42, listsize ends at 2 and the toast
						// reports 2 updates. If 42 is at index 0, the result is 0 and the
						// up-to-date toast is shown. If 42 is absent, 10 is reported.
						listsize = 10;// 如果循环完毕后没有找到跟原数据一样的数据则提示已经更新n条数据，如果找到则已经是最新的数据了
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getKpID() == lastKpId) {
								listsize = i;
								break;
							}
						}
						// This is stored before the adapter is rebuilt, so the next refresh
						// compares against this list's newest item.
						lastKpId = list.get(0).getKpID();
						personalListActivity.knowledgeAdapter = new KnowledgePointAdapter(personalListActivity
								, list);
						personalListActivity.knowledgeAdapter
								.setListView(personalListActivity.knowledgeListView);
						personalListActivity.knowledgeAdapter
								.setRemoteService(personalListActivity.remoteService);
						personalListActivity.knowledgeAdapter.readFilter = 1;
						personalListActivity.knowledgeListView
								.setAdapter(personalListActivity.knowledgeAdapter);
						if(listsize == 0){
							ToastUtils.showToast(personalListActivity,
									"已经是最新的数据了~");
						}else{
							ToastUtils.showToast(personalListActivity,
									"更新了"+listsize+"条数据");
						}
					}
					break;
				case 5:
					//获取到用户收藏的知识点的列表
					personalListActivity.dismissLoading();
					list = (ArrayList<KnowledgePoint>) msg.getData()
							.getSerializable("favoriteList");
					// Empty favorites show the empty text and hide the clear menu item, whereas
					// the history branch just returns.
					if (list == null || list.size() == 0) {
						personalListActivity.emptyText.setVisibility(View.VISIBLE);
						personalListActivity.clearMenuItem.setVisible(false);
					} else {
						personalListActivity.favoriteKnowledge = list;
						personalListActivity.knowledgeAdapter = new KnowledgePointAdapter(personalListActivity, list);
						personalListActivity.knowledgeAdapter.setListView(personalListActivity.knowledgeListView);
						personalListActivity.knowledgeAdapter.setRemoteService(personalListActivity.remoteService);
						personalListActivity.knowledgeAdapter.readFilter = 1;
						personalListActivity.knowledgeListView.setAdapter(personalListActivity.knowledgeAdapter);

						personalListActivity.emptyText.setVisibility(View.GONE);
						personalListActivity.clearMenuItem.setVisible(true);
						personalListActivity.enableSelectMode();
					}
					break;
				case 6:
					personalListActivity.dismissLoading();
					// The favorite deleter sets lastOffset. 1 means success, and any other value,
					// including 0 from a caught exception, means failure.
					switch (personalListActivity.lastOffset) {
						case 1:
							ToastUtils.showToast(personalListActivity,
									"删除成功");
							// The selected points are removed from the adapter. When
							// favoriteKnowledge is then empty, the delete bar and clear item are
							// hidden and the empty text is shown.
							personalListActivity.knowledgeAdapter.removeItems(personalListActivity.selectedPoints);
							if (personalListActivity.favoriteKnowledge.size() == 0) {
								personalListActivity.bottomDeleteView.setVisibility(View.GONE);
								personalListActivity.emptyText.setVisibility(View.VISIBLE);
								personalListActivity.clearMenuItem.setVisible(false);
							}
							break;
						default:
							ToastUtils
									.showToast(
											personalListActivity,
											"删除失败");
							break;
					}
					break;
				case 7:
					personalListActivity.dismissLoading();
					// isLoading is cleared even when no list arrived, so another page can be
					// requested.
					personalListActivity.isLoading = false;
					list = (ArrayList<KnowledgePoint>) msg.getData()
							.get(
									"history_list");
					if (list != null) {
						// A page that arrives before any adapter exists is dropped.
						if (personalListActivity.knowledgeAdapter != null) {
							personalListActivity.knowledgeAdapter.appendItems(list);
							personalListActivity.knowledgeAdapter.readFilter = 1;
							personalListActivity.knowledgeAdapter
									.notifyDataSetChanged();
						}
					}
					break;
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}

	}
}
