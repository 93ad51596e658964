/*
 * Dismiss listener attached by UpdateDialog.show; its onDismiss body is empty, so closing the
 * dialog triggers no action.
 */
package com.dorredex.bag.executor;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	
	final UpdateDialog updateDialog;
	DialogDismissListener(UpdateDialog updateDialog){
		this.updateDialog=updateDialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		
	}
}
