/*
 * Relays afinal download events to UpdateDialog. Progress updates the percent text and bar,
 * success hands the file to installApk, and failure restores the start label on the pause button.
 */
package com.dorredex.bag.executor;

import net.tsz.afinal.http.AjaxCallBack;

public class DownloadCallback extends AjaxCallBack{
	
	private UpdateDialog updateDialog;
	
	public DownloadCallback(UpdateDialog updateDialog){
		this.updateDialog=updateDialog;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		updateDialog.showStartButton();
		super.onFailure(t, errorNo, strMsg);
	}
	
	@Override
	public void onSuccess(Object t) {
		updateDialog.installApk();
		super.onSuccess(t);
	}
	@Override
	public void onLoading(long count, long current) {
		// If count is 0 the ratio is NaN or infinite; updateProgress catches the resulting
		// BigDecimal exception.
		updateDialog.updateProgress((double)current/count);
		updateDialog.setProgress((int)count, (int)current);
		super.onLoading(count, current);
	}
}
