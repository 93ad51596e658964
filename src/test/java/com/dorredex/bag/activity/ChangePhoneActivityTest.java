package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.activity.more.NewLoginActivity;
import com.dorredex.bag.application.BagApplication;
import com.jallevan.bag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import launch.AppHost;
import stub.backend.BackendServer;

/** Changing the bound phone: main screen -> portrait -> profile header -> 手机号. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

	private AppHost host;
	private Activity screen;

	@Before
	public void openChangePhone() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		host.current().findViewById(R.id.user_head_icon).performClick();
		host.waitForScreen(ProPersonalCenter.class, 3000).findViewById(R.id.pro_personal_header).performClick();
		host.waitForScreen(NewPersonalCenterActivity.class, 3000).findViewById(R.id.lable_phone).performClick();
		screen = host.waitForScreen(ChangePhoneActivity.class, 3000);
	}

	private void askForCode(String phone) {
		((EditText) screen.findViewById(R.id.et_new_phone_number_chp)).setText(phone);
		screen.findViewById(R.id.btn_next_step_chp).performClick();
	}

	private void verify(String code) {
		((EditText) screen.findViewById(R.id.et_verify_code_text_chp)).setText(code);
		screen.findViewById(R.id.btn_verify_phone_number_chp).performClick();
	}

	@Test
	public void newPhoneIsBoundAndLoginOpens() {
		askForCode("13900000009");
		assertTrue(host.waitFor(() -> screen.findViewById(R.id.phone_number_tv_chp) != null, 3000));
		assertEquals("139 0000 0009", ((TextView) screen.findViewById(R.id.phone_number_tv_chp)).getText().toString());
		String code = BackendServer.data().getJSONObject("phoneChangeCodes").getJSONObject("13900000009").getString("code");
		verify(code);
		host.waitForScreen(NewLoginActivity.class, 3000);
		JSONObject user = BackendServer.data().getJSONArray("users").getJSONObject(0);
		assertEquals("13900000009", user.getString("phone"));
		assertEquals("13900000009", BagApplication.getSPAccount().getAccount());
		assertEquals("", BagApplication.getSPAccount().getToken());
	}

	@Test
	public void takenNumberAndWrongCodeAreRefused() {
		askForCode("13800000002");
		assertTrue(host.waitFor(() -> "手机号已存在".equals(ShadowToast.getTextOfLatestToast()), 3000));
		askForCode("13900000009");
		assertTrue(host.waitFor(() -> screen.findViewById(R.id.phone_number_tv_chp) != null, 3000));
		verify("000000".equals(BackendServer.data().getJSONObject("phoneChangeCodes").getJSONObject("13900000009")
				.getString("code")) ? "111111" : "000000");
		assertTrue(host.waitFor(() -> "验证码不匹配".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertEquals("13800000001", BackendServer.data().getJSONArray("users").getJSONObject(0).getString("phone"));
	}
}
