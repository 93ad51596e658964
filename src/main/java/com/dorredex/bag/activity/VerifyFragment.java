/*
 * Second step of a phone-number change. It shows the new number from the "newnumber" argument,
 * starts a one-second tick through VerifyHandler, and sends requests on SettingThread with results
 * reported to that same handler. A resend goes out as code 3 and the code check as code 1, so the
 * handler can tell the replies apart. logout stores the new number as both phone and account,
 * clears the password and token, exits the application and opens the login screen.
 */
package com.dorredex.bag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.activity.more.NewLoginActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.dao.SettingEngine;
import com.dorredex.bag.thread.Request;
import com.dorredex.bag.thread.SettingThread;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;
import com.dorredex.bag.util.PreferenceStore;

public class VerifyFragment extends Fragment implements View.OnClickListener {
	TextView timeText;
	TextView failedText;
	View timeLayout;
	private TextView phoneText;
	private EditText codeEdit;
	/**
	 * Starts at 90 and is never changed inside this class.
	 */
	int countdown = 90;

	private String verifyCode;
	private String newPhone;
	private VerifyHandler timerHandler;
	private SettingEngine settingEngine;

	/**
	 * Posts message 2 one second from now. timerHandler is created in onViewCreated, so this can
	 * only run after that point.
	 */
	final void startCountdown() {
		Message msg = timerHandler
				.obtainMessage(2);
		timerHandler.sendMessageDelayed(msg, 1000L);
	}

	/**
	 * The credential writes happen before BagApplication exits. getActivity is used three times,
	 * so the fragment must still be attached when this runs.
	 */
	final void logout() {
		Intent intent = new Intent(getActivity(), NewLoginActivity.class);
		PreferenceStore spAcount = BagApplication.getSPAccount();
		PreferenceStore spNormal = BagApplication.getSPNormal();
		spNormal.setPhoneNumber(newPhone);
		spAcount.setAccount(newPhone);
		spAcount.setPassword("");
		spAcount.setToken("");

		BagApplication.getInstance().exit();
		getActivity().startActivity(intent);
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		SettingThread thread = null;
		switch (v.getId()) {
		// Resending needs a network connection and sends both the stored current number and the
		// new one. The loading dialog is shown after the thread starts.
		case R.id.verify_code_failed_text_chp:
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				thread = new SettingThread(timerHandler,
						3,
						settingEngine, Request.GET_VERIFY_CODE);
				thread.setVerifyParams(BagApplication.getSPNormal()
						.getPhoneNumber(), newPhone);
				thread.start();

				BagApplication.getInstance().showLoadingDialog();
			}
			break;
		case R.id.btn_verify_phone_number_chp:
			// The code check runs without a network test and is skipped only when no new number
			// arrived.
			if(newPhone != null) {
				verifyCode = codeEdit.getText().toString();
				thread = new SettingThread(timerHandler,
						1, settingEngine,
						Request.CHANGE_PHONE_NUMBER);
				thread.setPhoneChangeParams(newPhone, verifyCode);
				thread.start();
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.change_phone_verify, container,
				false);
		Button btnVerify = (Button) view
				.findViewById(R.id.btn_verify_phone_number_chp);
		btnVerify.setOnClickListener(this);
		TextView sendFlag = (TextView) view.findViewById(R.id.code_send_tv_chp);
		sendFlag.setText(Html
				.fromHtml("我们发送了<font color=#3399ff>验证码</font>到您的手机："));
		phoneText = (TextView) view.findViewById(R.id.phone_number_tv_chp);

		timeText = (TextView) view.findViewById(R.id.verify_code_time_text_chp);
		timeLayout = view.findViewById(R.id.verfify_code_time_layout_chp);
		failedText = (TextView) view
				.findViewById(R.id.verify_code_failed_text_chp);
		failedText.setOnClickListener(this);

		codeEdit = (EditText) view.findViewById(R.id.et_verify_code_text_chp);
		// The watcher is given the verify button so it can react to what is typed in the code
		// field.
		codeEdit.addTextChangedListener(new VerifyCodeWatcher(this, btnVerify));
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The null check covers a fragment destroyed before onViewCreated ran. Clearing the
		// messages stops the countdown.
		if (timerHandler != null) {
			timerHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The arguments must be present, otherwise getString throws NullPointerException.
		Bundle arguments = getArguments();
		verifyCode = codeEdit.getText().toString();
		newPhone = arguments.getString("newnumber");
		// Only an 11-character number is shown, grouped 3-4-4: "12345678901" appears as "123 4567
		// 8901". Any other length leaves the text unchanged.
		if(newPhone != null && newPhone.length() == 11) {
			String head = newPhone.substring(0,3);
			String middle = newPhone.substring(3,7);
			String tail = newPhone.substring(7,11);
			if (phoneText != null) {
				phoneText.setText(head + " " + middle + " "+ tail);
			}
		}
			
		// The handler and engine are created before the countdown starts, because startCountdown
		// and onClick both use them.
		timerHandler = new VerifyHandler(this);
		settingEngine = BeanFactory.getImpl(SettingEngine.class);
		startCountdown();
	}

}
