package com.dorredex.bag.recorder.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.dorredex.bag.util.StringUtils2;

public class BaseActivity extends Activity{
	protected ProgressDialog progressDialog;
	
	/**
	 * 显示加载进度条
	 */
	public ProgressDialog showProgress(String title, String message) {
		return showProgress(title, message, -1);
	}

	public ProgressDialog showProgress(String title, String message,
			int progressStyle) {
		if (progressDialog == null) {
			if (progressStyle > 0) {
				progressDialog = new ProgressDialog(this, progressStyle);
			} else {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
		}

		if (!StringUtils2.isEmpty(title))
			progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.show();
		return progressDialog;
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissProgress();
		progressDialog = null;
	}

	
}
