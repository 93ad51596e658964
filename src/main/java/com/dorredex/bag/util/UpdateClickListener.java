/*
 * Handles clicks on the update dialog's two buttons for one CheckUpdate. The update button starts
 * the download through UpdateManager and closes the dialog, the cancel button only closes it, and
 * clicks on any other view are ignored.
 */
package com.dorredex.bag.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.CheckUpdate;

/**
 * 更新对话框监听器
 *
 */
public class UpdateClickListener implements  View.OnClickListener {
	final UpdateManager updateManager;
	private Context context;
	private Dialog dialog;
	//当前更新的CheckUpdate
	private CheckUpdate update;
	
	public UpdateClickListener(UpdateManager updateManager,Context context,Dialog dialog,CheckUpdate update){
		this.updateManager = updateManager;
		this.context = context;
		this.dialog = dialog;
		this.update = update;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_version_update:
			//更新操作
			updateManager.downloadUpdate(context,update);
			//取消当前对话框
			dialog.dismiss();
			break;
		case R.id.new_version_cancel:
			if(dialog!=null){
				dialog.dismiss();//退出更新提示框
			}
			break;
		}
	}
}
