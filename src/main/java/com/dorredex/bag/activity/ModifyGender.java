/*
 * Lets the user pick a gender and sends the change on a background PersonalInfoThread whose result
 * goes to ModifyGenderHandler. click maps the tapped view to code 1 or 2, stores it in gender and
 * starts the thread only when the network is available. onDestroy clears the handler's pending
 * messages so late results are dropped.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.dao.PersonalCenterEngine;
import com.dorredex.bag.thread.PersonalInfoThread;
import com.dorredex.bag.thread.Request;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;

public class ModifyGender extends ActionBarActivity {

	private ModifyGenderHandler handler;

	int gender;

	/**
	 * Offline taps do nothing. A view id other than the two gender buttons still starts the
	 * thread, but without setting a gender.
	 */
	public void click(View v) {
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			PersonalInfoThread infoThread = new PersonalInfoThread(handler, 1);
			infoThread.setRequest(Request.MODIFY_GENDER);
			infoThread.setEngine(BeanFactory
					.getImpl(PersonalCenterEngine.class));
			switch (v.getId()) {
			case R.id.modify_gender_man:
				gender = 1;
				infoThread.setGender(1);

				break;

			case R.id.modify_gender_woman:
				gender = 2;
				infoThread.setGender(2);
				break;

			default:
				break;
			}
			infoThread.start();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_gender_rl);
		handler = new ModifyGenderHandler(this);
	}

	@Override
	protected void onDestroy() {

		try {

			if (handler != null) {

				handler.removeCallbacksAndMessages(null);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

	}

}
