package com.dorredex.bag.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jallevan.bag.R;

/**
 * A notice dialog that can be shown from any context (services and adapters pass the application
 * context). The type decides its buttons: 2 (no network) offers the network settings, 3 (mobile
 * network) offers the Wi-Fi settings; any other type (6 mobile network refused, 7 logged out
 * elsewhere...) only has a button to close it.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

	public static final int TYPE_NO_NETWORK = 2;
	public static final int TYPE_USE_WIFI = 3;

	private final int type;

	public MessageDialog(Context context, String title, String message, int type) {
		super(context, R.style.MyGameNormalDialog);
		this.type = type;
		if (!(context instanceof Activity)) {
			getWindow().setType(Build.VERSION.SDK_INT >= 26
					? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.dialog_bg);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		((TextView) findViewById(R.id.dialog_content)).setText(message);
		Button positive = (Button) findViewById(R.id.positiveButton);
		Button negative = (Button) findViewById(R.id.negativeButton);
		positive.setOnClickListener(this);
		negative.setOnClickListener(this);
		if (type == TYPE_NO_NETWORK || type == TYPE_USE_WIFI) {
			positive.setText(R.string.message_dialog_settings);
			negative.setText(R.string.cancel);
		} else {
			positive.setText(R.string.message_dialog_ok);
			negative.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() != R.id.positiveButton) {
			return;
		}
		String action = null;
		if (type == TYPE_NO_NETWORK) {
			action = Settings.ACTION_WIRELESS_SETTINGS;
		} else if (type == TYPE_USE_WIFI) {
			action = Settings.ACTION_WIFI_SETTINGS;
		}
		if (action != null) {
			Intent intent = new Intent(action);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				getContext().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
