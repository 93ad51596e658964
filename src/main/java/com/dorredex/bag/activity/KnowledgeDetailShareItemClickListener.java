/*
 * Handles a tap in the share list: it closes the activity's wxDialog, shows the app-wide loading
 * dialog, then picks the target by position and runs a friend or timeline share job on the network
 * thread pool. Any path that starts no job closes the loading dialog itself.
 */
package com.dorredex.bag.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.thread.ThreadPools;

//点击事件
class KnowledgeDetailShareItemClickListener implements AdapterView.OnItemClickListener {

	final KnowledgeDetailActivity activity;
	final String url;
	KnowledgeDetailShareItemClickListener(KnowledgeDetailActivity activity, String url)
    {
        this.activity = activity;
        this.url = url;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// If closing the dialog throws, the error is logged and the share still goes ahead.
			activity.dismissMyDialog(activity.wxDialog);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		BagApplication.getInstance().showLoadingDialog();
		switch (position) {
		case 0://微信好友
			ThreadPools.networkExecutor.execute(new KnowledgeDetailWxFriendShareRunnable(this));
			break;
		case 1://微信朋友圈
			int wxSdkVersion = activity.api.getWXAppSupportAPI();
			// Values from getWXAppSupportAPI() below 0x21020001 refuse the timeline share and show that value in
			// the toast.
			if(wxSdkVersion < 0x21020001){//不支持朋友圈的
				Toast.makeText(activity, "您的微信版本:"+wxSdkVersion+"\n不支持分享到朋友圈",Toast.LENGTH_LONG).show();
				BagApplication.getInstance().dismissLoadingDialog();
			}else{//支持朋友圈的
				ThreadPools.networkExecutor.execute(new KnowledgeDetailWxTimelineShareRunnable(this));
			}
			break;
		// Positions other than 0 and 1 start no share.
		default:
			BagApplication.getInstance().dismissLoadingDialog();
			break;
		}
	}

}
