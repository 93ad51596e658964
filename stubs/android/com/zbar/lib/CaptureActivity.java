// Stand-in for the zbar QR scanner screen (com.zbar.lib.CaptureActivity), written for this project
// from its callers. There is no camera here: the decoded text comes from the starting Intent's
// "scan_result" extra, or a test calls handleDecode(text). The text is then handed on the way the
// app's screens read a scan: an activation scan (action com.dorredex.bag.qrcode) opens
// WebActivateActivity with action personal_user_activate, any other scan opens
// ScanToLoginServerActivity; both get the text as the "result" extra.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dorredex.bag.activity.ScanToLoginServerActivity;
import com.dorredex.bag.activity.WebActivateActivity;

public class CaptureActivity extends Activity {

	/** Extra of the starting Intent that carries the text a camera would have decoded. */
	public static final String EXTRA_SCAN_RESULT = "scan_result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView hint = new TextView(this);
		hint.setGravity(Gravity.CENTER);
		hint.setText("将二维码放入框内，即可自动扫描");
		setContentView(hint);
		String text = getIntent().getStringExtra(EXTRA_SCAN_RESULT);
		if (text != null) {
			handleDecode(text);
		}
	}

	/** Hands a decoded text on to the screen that reads it, then closes the scanner. */
	public void handleDecode(String text) {
		Intent intent = new Intent();
		if ("com.dorredex.bag.qrcode".equals(getIntent().getAction())) {
			intent.setClass(this, WebActivateActivity.class);
			intent.setAction("personal_user_activate");
		} else {
			intent.setClass(this, ScanToLoginServerActivity.class);
		}
		intent.putExtra("result", text);
		startActivity(intent);
		finish();
	}
}
