/*
 * Applies background results to the people fragment, choosing by msg.what: 1 stores organisation
 * info, 2 stores the contact list and 3 shows search results. The fragment is held weakly. If it
 * has been collected, get() returns null and the resulting exception is caught inside each helper.
 * The fragment keeps both the org info and the user list, so whichever arrives second redraws the
 * adapter with the latest of both.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.OrgInfoBean;
import com.dorredex.bag.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class PeopleMainMessageHandler extends Handler {

	private WeakReference<PeopleMainFragment> fragmentRef;


	public PeopleMainMessageHandler(PeopleMainFragment contacts) {
		super();
		fragmentRef = new WeakReference<PeopleMainFragment>(contacts);
	}

	/**
	 * 搜索成功
	 * @param msg
	 */
	private void handleSearchResult(Message msg){
		// Any failure, such as a collected fragment or a missing entry, is only logged and the
		// view stays as it was.
		try {
			ArrayList list = msg.getData().getParcelableArrayList("search_user_result");
			fragmentRef.get().showSearchResult(list);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}


	/**
	 * 处理好友列表
	 *
	 * @param msg
	 */
	private void handleContactsList(Message msg){
		try {
			ArrayList list = (ArrayList) msg.getData().getSerializable("contacts_list");
			// A null list keeps the old userList and adapter contents, but the progress indicator
			// is hidden in either case.
			if (list != null) {
				fragmentRef.get().userList = list;
				fragmentRef.get().userAdapter.updateData(list,fragmentRef.get().orgInfo,fragmentRef.get().quitPromptEnabled);
			}
			fragmentRef.get().hideProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleOrgInfo(Message msg){
		try {
			OrgInfoBean info = (OrgInfoBean) msg.getData().getSerializable("org_full_info");
			// A null bundle entry is treated as a failed request and is shown as a busy-network
			// toast.
			if (info != null) {
				fragmentRef.get().orgInfo = info;
				fragmentRef.get().userAdapter.updateData(fragmentRef.get().userList,info,fragmentRef.get().quitPromptEnabled);

				fragmentRef.get().getView().invalidate();
			} else {
				ToastUtils.showToast(fragmentRef.get().getActivity(), "当前网络繁忙，请稍后再试~");
			}
			fragmentRef.get().hideProgress();
		}catch (Exception ex){
			ex.printStackTrace();
		} finally {
			// This runs on every path, including caught exceptions, so the global loading dialog
			// is dismissed even when applying the org info failed.
			BagApplication.getInstance()
					.dismissLoadingDialog();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other what code matches no case and is ignored.
		switch (msg.what) {
			case 1:
				handleOrgInfo(msg);
				break;
			case 2:
				handleContactsList(msg);
				break;
			case 3:
				handleSearchResult(msg);
				break;
		}
	}
}
