/*
 * Delivers background results to ShareFragment on the handler's thread and holds the fragment only
 * weakly. what 1 is a refresh, 2 the next page, 3 the local cache and 4 the first load, each with
 * a knowledge item list in a Bundle. what 5 carries a download error code in arg1 from
 * KpDownloadTask2. Every message hides progress first, and each branch catches its own exceptions.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.ShareMainDataBean;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.executor.ExecutorHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class ShareFragmentHandler extends Handler{
	/**
	 * Weak, so a queued message does not keep a closed fragment alive. get() can then return null,
	 * and the try blocks absorb the resulting exception.
	 */
	private WeakReference<ShareFragment> fragmentRef;
	
	public ShareFragmentHandler(ShareFragment fragment){
		this.fragmentRef = new WeakReference<ShareFragment>(fragment);
	}
	
	/**
	 * First load. A list fills the fragment, updates the exam count and is cached in KpCache. A
	 * null list on page 1 shows the empty image and hides the order button.
	 */
	private void handleKpListLoaded(Message msg){
		try{
			ShareMainDataBean data = msg.getData().getParcelable("share_main_kplist");
			if(data != null){
				if (data.getList() != null) {
					// isBoss 1 passes true to setKnowledgeList and any other value passes false.
					if (data.getIsBoss() == 1) {
						fragmentRef.get()
								.setKnowledgeList(data.getList(), true);
					} else {
						fragmentRef.get()
								.setKnowledgeList(data.getList(), false);
					}
					showExamCount(data);
					ExecutorHolder.getExecutor().execute(new SaveKpListTask(this, data));
					fragmentRef.get().emptyImage
							.setVisibility(View.GONE);
				}else {
					if (fragmentRef.get().currentPage == 1) {
						fragmentRef.get().emptyImage
								.setVisibility(View.VISIBLE);
						fragmentRef.get().orderButton
								.setVisibility(View.GONE);
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A count above 0 sets the title only when isBoss is 1. A count of 0 or less clears the title
	 * with null. For example, 3 for a non-boss leaves the title unchanged.
	 */
	private void showExamCount(ShareMainDataBean data){
		//显示考试总数
		int count = data.getExamCount();
		if(count>0){
			if(data.getIsBoss() == 1){
				fragmentRef.get().updateTitle(String.valueOf(count));
			}
		}else{
			fragmentRef.get().updateTitle(null);
		}
	}
	
	/**
	 * Pull-to-refresh. Unlike the first load, this shows the order button again, and a null list
	 * gives an empty-list toast instead of the empty image. Nothing is cached.
	 */
	private void handleKpListRefreshed(Message msg){
		try{
			ShareMainDataBean data = msg.getData().getParcelable("share_main_kplist");
			if(data != null){
				if (data.getList() != null) {
					if (data.getIsBoss() == 1) {
						fragmentRef.get()
								.setKnowledgeList(data.getList(), true);
					} else {
							fragmentRef.get()
									.setKnowledgeList(data.getList(), false);
					}
					fragmentRef.get().orderButton
							.setVisibility(View.VISIBLE);
					fragmentRef.get().emptyImage
							.setVisibility(View.GONE);
				} else {
					ToastUtils.showToast(
							fragmentRef.get().getActivity(),
							fragmentRef.get().getString(
									R.string.empty_kp_list));
				}
				showExamCount(data);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends rather than replaces. A missing bean and a missing list both give the no-more toast.
	 */
	private void handleMoreKpList(Message msg){
		try{
			ShareMainDataBean data2 = msg.getData().getParcelable("share_main_kplist");
			if (data2 != null) {
				if (data2.getList() != null) {
					if (data2.getIsBoss() == 1) {
						fragmentRef.get().appendKnowledgeList(
								data2.getList(), true);
					} else {
						fragmentRef.get().appendKnowledgeList(
								data2.getList(), false);
					}
				} else {
					ToastUtils.showToast(
							fragmentRef.get().getActivity(),
							fragmentRef.get().getString(
									R.string.request_has_no_more));
				}
				
				showExamCount(data2);
			} else {
				ToastUtils.showToast(fragmentRef.get().getActivity(),
						fragmentRef.get().getString(
								R.string.request_has_no_more));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * List read from the local cache, shown with the boss flag false.
	 */
	private void handleLocalKpList(Message msg){
		try{
			ArrayList list = msg.getData()
					.getParcelableArrayList("share_main_kplist_local");
			if(list != null){
				fragmentRef.get().setKnowledgeList(list, false);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try{
			fragmentRef.get().hideProgress();
		}catch (Exception e) {
			e.printStackTrace();
		}
		switch (msg.what) {
			// Cases 1 and 4 both stop the swipe spinner before handling their list.
			case 1 :
				try {
					if (fragmentRef.get().refreshLayout.isRefreshing()) {
						fragmentRef.get().refreshLayout.setRefreshing(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handleKpListRefreshed(msg);
				break;
			case 2 :
				//加载更多完毕，终止加载状态
				try {
					fragmentRef.get().loading = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handleMoreKpList(msg);
				break;
			case 3 :
				handleLocalKpList(msg);
				break;
			case 4:
				try {
					if (fragmentRef.get().refreshLayout.isRefreshing()) {
						fragmentRef.get().refreshLayout.setRefreshing(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handleKpListLoaded(msg);
				break;
			// arg1 1, 2 and 3 match the failures in KpDownloadTask2: missing info, failed service
			// call and failed cache write. Any other value shows nothing.
			case 5:
				//下载知识积分出错提示
				switch (msg.arg1) {
				case 1:
					Toast.makeText(BagApplication.getInstance(), R.string._toast_null_resource, Toast.LENGTH_SHORT).show();
					break;
					
				case 2:
					Toast.makeText(BagApplication.getInstance(), R.string._toast_not_bind_service, Toast.LENGTH_SHORT).show();
					break;
					
				case 3:
					Toast.makeText(BagApplication.getInstance(), R.string._toast_save_file_failed, Toast.LENGTH_SHORT).show();
					break;
				}
				break;
		}
	}
	

	
	
	
}
