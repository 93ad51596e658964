/*
 * Maps the update dialog's notice checkbox to the preference store, inverted: checking it calls
 * setAutoUpdate(false) and unchecking calls setAutoUpdate(true).
 */
package com.dorredex.bag.executor;

import android.widget.CompoundButton;

class AutoCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final UpdateDialog updateDialog;
	
	AutoCheckListener(UpdateDialog updateDialog){
		this.updateDialog=updateDialog;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(updateDialog.callback!=null){
			updateDialog.callback.setAutoUpdate(!isChecked);
		}
	}
}
