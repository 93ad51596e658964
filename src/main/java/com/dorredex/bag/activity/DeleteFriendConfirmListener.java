/*
 * Handles the positive button of the delete-contact dialog. When a network is available, it shows
 * the app's loading dialog and queues a RemoveFriendTask on the network executor for the
 * fragment's selectedUser, using the fragment's own imEngine. Without a network the click does
 * nothing.
 */
package com.dorredex.bag.activity;

import android.content.DialogInterface;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;

class DeleteFriendConfirmListener implements  DialogInterface.OnClickListener {
	final ItemLongClickListener longClickListener;
	DeleteFriendConfirmListener(ItemLongClickListener longClickListener){
		this.longClickListener = longClickListener;
	} 
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ImEngine imEngine = BeanFactory.getImpl(ImEngine.class);
		if(NetworkUtil.isNetworkAvailable(longClickListener.fragment.getActivity())){
			BagApplication.getInstance().showLoadingDialog();
			ThreadPools.networkExecutor.execute(new RemoveFriendTask(longClickListener.fragment,longClickListener.fragment.imEngine,longClickListener.fragment.selectedUser));
		}
		
	}
}
