package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.dao.SettingEngine;
import com.dorredex.bag.thread.Request;
import com.dorredex.bag.thread.SettingThread;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.NetworkUtil;

import java.util.regex.Pattern;

/**
 * 更换绑定手机第一步：输入新手机号（按3-4-4分组），请求发往新号码的验证码；发送成功后由宿主进入验证页
 */
public class InputPhoneNumberFragment extends Fragment implements View.OnClickListener {
	EditText phoneEdit;
	Button nextButton;
	private String newPhone;
	private PhoneInputHandler handler;
	private SettingEngine settingEngine;
	/** 与登录界面相同的手机号规则 */
	private final Pattern phonePattern = Pattern
			.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$");

	/** 验证码已发送：宿主切换到验证页 */
	final void toNextStep() {
		if (getActivity() instanceof ChangePhoneActivity) {
			((ChangePhoneActivity) getActivity()).showVerifyStep(newPhone);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.change_phone_input, container, false);
		phoneEdit = (EditText) view.findViewById(R.id.et_new_phone_number_chp);
		nextButton = (Button) view.findViewById(R.id.btn_next_step_chp);
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new PhoneNumberFormatWatcher(this));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		handler = new PhoneInputHandler(this);
		settingEngine = BeanFactory.getImpl(SettingEngine.class);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btn_next_step_chp) {
			return;
		}
		String number = phoneEdit.getText().toString().replace(" ", "");
		if (!phonePattern.matcher(number).matches()) {
			Toast.makeText(getActivity(), "手机号码不正确，请重新填写", Toast.LENGTH_SHORT).show();
			return;
		}
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			newPhone = number;
			SettingThread thread = new SettingThread(handler, 1, settingEngine,
					Request.GET_VERIFY_CODE);
			thread.setVerifyParams(BagApplication.getSPNormal().getPhoneNumber(), newPhone);
			thread.start();
			BagApplication.getInstance().showLoadingDialog();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
