/*
 * Lets the user change the password: three fields are checked locally, then the old and new
 * passwords are encoded and sent in one request. onViewCreated makes the request queue and handler
 * before initViews wires the form, so both exist before the commit button can be tapped. The
 * response goes to a StringResultListener bound to the handler, with separate objects for server
 * failure and expired session, each holding this fragment. onDestroy clears handler messages and
 * cancels requests tagged with this fragment before stopping the queue.
 */
package com.dorredex.bag.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jallevan.bag.R;
import com.dorredex.bag.activity.BaseNoticeViewFragment;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.engine.StringResultListener;
import com.dorredex.bag.util.PasswordEncoder;

/**
 * 修改密码
 */
public class ChangePasswordFragment extends BaseNoticeViewFragment implements View.OnClickListener {

	private View rootView;

	private EditText oldPwdEdit;//旧密码
	private EditText newPwdEdit;//新密码
	private EditText confirmPwdEdit;//再次确认新密码
	Button commitButton;//提交修改
	TextView infoText;

	private RequestQueue requestQueue;
	private ChangePasswordHandler handler;

	PasswordChangedCallback listener;
	
	private FailureCallback responseListener = new ChangePasswordServerErrorListener(this);
	private SessionExpiredCallback errorListener = new ChangePasswordRetryListener(this);
	
	/**
	 * One StringResultListener serves as both the success and the error listener of the request.
	 * Tagging with this fragment lets onDestroy drop it through cancelAll(this). If building or
	 * queueing throws, the trace is printed and no progress is shown.
	 */
	private void changePassword(String oldPassword, String newPassword) {
		try {
			StringResultListener l = new StringResultListener(handler,1);
			l.setFailureListener(responseListener);
			l.setSessionListener(errorListener);
			StringRequest request = RequestManager.getInstance().changePassword(l,l, oldPassword,newPassword);
			request.setTag(this);
			requestQueue.add(request);
			showProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void initViews() {
		initSnackBar(rootView, R.id._fragment_snackbar_viewStub);
		initProgressView(rootView, R.id._fragment_progress_viewStub);

		oldPwdEdit = (EditText) rootView.findViewById(R.id.setting_pwd_old_pwd_et);
		oldPwdEdit.setHint("请输入旧密码");
		oldPwdEdit.setHintTextColor(Color.GRAY);
		oldPwdEdit.setOnClickListener(new ChangePasswordFocusListener(this,oldPwdEdit));

		newPwdEdit = (EditText) rootView.findViewById(R.id.setting_pwd_new_pwd_et);
		newPwdEdit.setHint("请输入至少6位数字或字母");
		newPwdEdit.setHintTextColor(Color.GRAY);
		newPwdEdit.setOnClickListener(new ChangePasswordFocusListener(this,newPwdEdit));

		confirmPwdEdit = (EditText) rootView.findViewById(R.id.setting_pwd_renew_pwd_et);
		confirmPwdEdit.setHint("请再次输入您的密码");
		confirmPwdEdit.setHintTextColor(Color.GRAY);
		confirmPwdEdit.setOnClickListener(new ChangePasswordFocusListener(this,confirmPwdEdit));

		commitButton = (Button) rootView.findViewById(R.id.setting_pwd_commit);
		infoText = (TextView) rootView.findViewById(R.id.setting_pwd_info_tv);
		// INVISIBLE keeps the message row's space, so showing an error does not shift the form.
		infoText.setVisibility(View.INVISIBLE);

		commitButton.setOnClickListener(this);
	}

	/**
	 * Queues the request made by createRetryRequest; any exception is printed and not rethrown.
	 */
	final void cancelRequest(){
		try {
			requestQueue.add(RequestManager.getInstance().createRetryRequest());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setListener(PasswordChangedCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_pwd_commit:
			String oldPassword = oldPwdEdit.getText().toString();
			String password = newPwdEdit.getText().toString();
			String renewPassword = confirmPwdEdit.getText().toString();
			// Checks run in a fixed order and stop at the first failure, so only one message
			// shows: old empty, new empty, new shorter than 6, new longer than 12, confirm empty,
			// then mismatch. A 6-character or 12-character password passes the length checks; 5 or
			// 13 characters fail.
			if (oldPassword == null || "".equals(oldPassword)){
				infoText.setText("旧密码不能为空！");
				infoText.setVisibility(View.VISIBLE);
				return;
			}
			if (password == null || "".equals(password)) {
				infoText.setVisibility(View.VISIBLE);
				infoText.setText("新密码不能为空！");
				return;
			} else if (password.length()<6) {
				infoText.setVisibility(View.VISIBLE);
				infoText.setText("密码长度不能少于6位");
				return;
			}else if (password.length()>12){
				infoText.setVisibility(View.VISIBLE);
				infoText.setText("密码长度不能多于12位");
				return;
			}
			if (renewPassword == null || "".equals(renewPassword)) {
				infoText.setText("确认密码不能为空");
				infoText.setVisibility(View.VISIBLE);
				return;
			}
			if (password.equals(renewPassword)) {
				// Only encoded values leave the form, and the button is disabled once the request
				// is sent so a second tap cannot queue a duplicate.
				changePassword(PasswordEncoder.encode(oldPassword),PasswordEncoder.encode(password));
				commitButton.setEnabled(false);
			} else {
				infoText.setText("两次密码不一致！");
				infoText.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.personal_center_setting_chgpwd, container, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (requestQueue!=null) {
			requestQueue.cancelAll(this);
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.personal_center_setting_chgpwd, null);
		}
		requestQueue = Volley.newRequestQueue(getActivity());
		handler = new ChangePasswordHandler(this);
		initViews();
	}
}
