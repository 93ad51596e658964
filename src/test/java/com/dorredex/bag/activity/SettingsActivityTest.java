package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.activity.more.NewLoginActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.PasswordEncoder;
import com.jallevan.bag.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import launch.AppHost;
import stub.backend.BackendServer;

/** Settings, reached as a user does: main screen -> portrait (personal centre) -> 设置. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private AppHost host;
	private AppCompatActivity settings;

	@Before
	public void openSettings() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		host.current().findViewById(R.id.user_head_icon).performClick();
		host.waitForScreen(ProPersonalCenter.class, 3000).findViewById(R.id.pro_personal_sys_setting).performClick();
		settings = host.waitForScreen(SettingsActivity.class, 3000);
	}

	/** The rey dialog the settings screen shows last. */
	private Dialog dialog() {
		host.idle(300);
		Dialog shown = null;
		for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.rey.material.app.DialogFragment) {
				shown = ((com.rey.material.app.DialogFragment) f).getDialog();
			}
		}
		return shown;
	}

	private static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void confirm() {
		dialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
		host.idle(300);
	}

	private boolean toastIs(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fontSizeAndSwitchesAreStored() {
		settings.findViewById(R.id._item_change_font_size_label).performClick();
		findText(dialog().getWindow().getDecorView(), "大").performClick();
		confirm();
		assertEquals(18, BagApplication.getSPNormal().getFontSize());
		// the dialog opens on the stored size
		settings.findViewById(R.id._item_change_font_size_label).performClick();
		assertTrue(((CompoundButton) findText(dialog().getWindow().getDecorView(), "大")).isChecked());

		((com.rey.material.widget.Switch) settings.findViewById(R.id.push_msg_switches)).toggle();
		((com.rey.material.widget.Switch) settings.findViewById(R.id.high_quality_switches)).toggle();
		assertFalse(BagApplication.getSPNormal().isPushMsg());
		assertTrue(BagApplication.getSPNormal().isHighQuality());
	}

	@Test
	public void clearCacheEmptiesTheBagFolders() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String root = Environment.getExternalStorageDirectory() + "/bag/";
		String[] folders = { "cache", "picture", "video", "exception", "apk" };
		for (String folder : folders) {
			File file = new File(root + folder, "old.dat");
			file.getParentFile().mkdirs();
			assertTrue(file.createNewFile());
		}
		File images = ImageLoader.getInstance().getDiskCache().getDirectory();
		assertTrue(new File(images, "old.img").createNewFile());
		settings.findViewById(R.id._item_clear_cache_label).performClick();
		confirm();
		for (String folder : folders) {
			assertEquals(folder, 0, new File(root + folder).list().length);
		}
		assertFalse(new File(images, "old.img").exists());
		assertTrue(toastIs("缓存清空完成"));
	}

	@Test
	public void logoutClearsTheAccountAndOpensLogin() {
		settings.findViewById(R.id._item_logout_label).performClick();
		confirm();
		host.waitForScreen(NewLoginActivity.class, 3000);
		assertEquals("", BagApplication.getSPAccount().getToken());
		assertEquals(0, BagApplication.getSPNormal().getUserId());
		assertTrue(host.waitFor(() -> toastIs("注销成功"), 3000));
		assertEquals(null, BackendServer.data().getJSONArray("users").getJSONObject(0).get("token"));
	}

	private String changePassword(String old, String fresh, String repeat) {
		settings.findViewById(R.id._item_change_password_label).performClick();
		host.idle(300);
		return submitPassword(old, fresh, repeat);
	}

	private String submitPassword(String old, String fresh, String repeat) {
		((EditText) settings.findViewById(R.id.setting_pwd_old_pwd_et)).setText(old);
		((EditText) settings.findViewById(R.id.setting_pwd_new_pwd_et)).setText(fresh);
		((EditText) settings.findViewById(R.id.setting_pwd_renew_pwd_et)).setText(repeat);
		settings.findViewById(R.id.setting_pwd_commit).performClick();
		host.idle(300);
		TextView info = (TextView) settings.findViewById(R.id.setting_pwd_info_tv);
		return info == null || info.getVisibility() != View.VISIBLE ? null : info.getText().toString();
	}

	@Test
	public void changePasswordStoresTheNewPassword() {
		changePassword("abc123", "newpass1", "newpass1");
		assertTrue(host.waitFor(() -> toastIs("修改成功！下次登录请使用新密码"), 3000));
		JSONObject user = BackendServer.data().getJSONArray("users").getJSONObject(0);
		assertEquals(PasswordEncoder.encode("newpass1"), user.getString("password"));
		assertEquals("设置", settings.getTitle().toString());
	}

	@Test
	public void changePasswordRejectsBadInput() {
		assertEquals("旧密码不能为空！", changePassword("", "newpass1", "newpass1"));
		assertEquals("密码长度不能少于6位", submitPassword("abc123", "abc", "abc"));
		assertEquals("两次密码不一致！", submitPassword("abc123", "newpass1", "newpass2"));
		submitPassword("wrong1", "newpass1", "newpass1");
		host.waitFor(() -> settings.findViewById(R.id.setting_pwd_commit).isEnabled(), 3000);
		assertEquals("原密码错误！", ((TextView) settings.findViewById(R.id.setting_pwd_info_tv)).getText().toString());
		assertEquals(PasswordEncoder.encode("abc123"),
				BackendServer.data().getJSONArray("users").getJSONObject(0).getString("password"));
	}
}
