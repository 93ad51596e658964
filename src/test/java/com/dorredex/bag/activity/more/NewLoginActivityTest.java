package com.dorredex.bag.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorredex.bag.activity.HonorMainActivity;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.PasswordEncoder;
import com.jallevan.bag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import launch.AppHost;
import stub.backend.BackendServer;

/** The login screen: typing, portrait, login results, forgot password with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {

	private AppHost host;
	private NewLoginActivity login;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.launchReturning();
		login = host.waitForScreen(NewLoginActivity.class, 5000);
	}

	@Test
	public void typedPhoneShowsPortraitAndLogsIn() {
		type(R.id.user_account_text, "13800000001");
		assertEquals("138 0000 0001", text(R.id.user_account_text));
		final ImageView head = (ImageView) login.findViewById(R.id.login_in_user_head_iv);
		assertTrue(host.waitFor(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 96, 5000));
		type(R.id.et_login_password_text, "ABC123");
		login.findViewById(R.id.btn_login_in).performClick();
		host.waitForScreen(HonorMainActivity.class, 10000);
		assertEquals("13800000001", BagApplication.getSPAccount().getAccount());
		assertEquals(BackendServer.data().getJSONArray("users").getJSONObject(0).getString("token"),
				BagApplication.getSPAccount().getToken());
	}

	@Test
	public void eachLoginFailureShowsItsMessage() {
		String[][] cases = {
				{"1380000000", "abc123", "手机号码不正确，请重新填写"},
				{"13800000001", "", "请填写您的密码"},
				{"13900000000", "abc123", "亲！手机号码不存在呀"},
				{"13800000001", "abc124", "亲！密码不正确哦"},
				{"13800000003", "abc123", "您的企业账号不存在"},
				{"13800000004", "abc123", "您的企业服务已暂停"},
				{"13800000005", "abc123", "亲！账号未激活哦"},
				{"13800000006", "abc123", "亲！账号已停用喽"},
				{"13800000007", "abc123", "亲！试用账号已到期喽"}};
		for (final String[] c : cases) {
			ShadowToast.reset();
			((EditText) login.findViewById(R.id.user_account_text)).setText(c[0]);
			((EditText) login.findViewById(R.id.et_login_password_text)).setText(c[1]);
			login.findViewById(R.id.btn_login_in).performClick();
			assertTrue(c[0], host.waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()), 5000));
		}
		assertTrue(login == host.current());
	}

	@Test
	public void forgotPasswordWithSmsCodeSetsNewPassword() {
		login.findViewById(R.id.tv_find_password_lebal).performClick();
		type(R.id.et_phone_number_text, "13800000002");
		login.findViewById(R.id.btn_get_verify_code).performClick();
		assertTrue(host.waitFor(() -> login.verifyPhoneLayout.getVisibility() == View.VISIBLE, 5000));
		assertTrue(host.screenText().contains("填写验证码"));

		JSONObject sms = BackendServer.data().getJSONObject("smsCodes").getJSONObject("13800000002");
		// an SMS-DELIVER as the radio hands it on: the (empty) service centre address, then the TPDU
		byte[] tpdu = SmsMessage.getSmsPdu(SubscriptionManager.getDefaultSmsSubscriptionId(),
				SmsManager.STATUS_ON_ICC_READ, null, "10690000", sms.getString("text"), System.currentTimeMillis())
				.encodedMessage;
		byte[] pdu = new byte[tpdu.length + 1];
		System.arraycopy(tpdu, 0, pdu, 1, tpdu.length);
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu}));
		assertTrue(host.waitFor(() -> sms.getString("code").equals(text(R.id.et_verify_code_text)), 3000));

		login.findViewById(R.id.btn_verify_phone_number).performClick();
		assertTrue(host.waitFor(() -> login.setPasswordLayout.getVisibility() == View.VISIBLE, 5000));
		type(R.id.et_password_text, "xyz789");
		type(R.id.et_password_repeat_text, "xyz789");
		login.findViewById(R.id.btn_set_password).performClick();
		assertTrue(host.waitFor(() -> login.loginLayout.getVisibility() == View.VISIBLE, 5000));
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(PasswordEncoder.encode("xyz789"),
				BackendServer.data().getJSONArray("users").getJSONObject(1).getString("password"));
		assertEquals("138 0000 0002", text(R.id.user_account_text));
		login.findViewById(R.id.btn_login_in).performClick();
		host.waitForScreen(HonorMainActivity.class, 10000);
	}

	@Test
	public void verifyCodeFailuresShowTheirMessages() {
		login.findViewById(R.id.tv_find_password_lebal).performClick();
		String[][] cases = {
				{"1380000", "手机号码不正确，请重新填写"},
				{"13900000000", "亲！手机号码不存在哦"},
				{"13800000005", "亲！账号还未激活哦"}};
		for (final String[] c : cases) {
			ShadowToast.reset();
			((EditText) login.findViewById(R.id.et_phone_number_text)).setText(c[0]);
			login.findViewById(R.id.btn_get_verify_code).performClick();
			assertTrue(c[0], host.waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()), 5000));
		}
		((EditText) login.findViewById(R.id.et_phone_number_text)).setText("13800000002");
		login.findViewById(R.id.btn_get_verify_code).performClick();
		assertTrue(host.waitFor(() -> login.verifyPhoneLayout.getVisibility() == View.VISIBLE, 5000));
		String code = BackendServer.data().getJSONObject("smsCodes").getJSONObject("13800000002").getString("code");
		((EditText) login.findViewById(R.id.et_verify_code_text)).setText(code.equals("111111") ? "222222" : "111111");
		login.findViewById(R.id.btn_verify_phone_number).performClick();
		assertTrue(host.waitFor(() -> "亲！验证码填写错误啦".equals(ShadowToast.getTextOfLatestToast()), 5000));
		login.findViewById(R.id.verify_code_failed_text).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(host.waitFor(() -> "一分钟之内只能发送一条短信验证码".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	private void type(int id, String keys) {
		EditText edit = (EditText) login.findViewById(id);
		edit.requestFocus();
		for (char key : keys.toCharArray()) {
			edit.getText().append(key);
		}
	}

	private String text(int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}
}
