package com.dorredex.bag.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.activity.ProPersonalCenter;
import com.dorredex.bag.activity.SettingsActivity;
import com.dorredex.bag.activity.more.NewSplashActivity;
import com.dorredex.bag.application.BagApplication;
import com.jallevan.bag.R;
import com.rey.material.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import launch.AppHost;
import stub.backend.BackendServer;

/** Settings -> 关于我们, reached from the main screen through the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest {

	private AppHost host;
	private AppCompatActivity settings;

	@Before
	public void openAbout() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		host.current().findViewById(R.id.user_head_icon).performClick();
		host.waitForScreen(ProPersonalCenter.class, 3000).findViewById(R.id.pro_personal_sys_setting).performClick();
		settings = host.waitForScreen(SettingsActivity.class, 3000);
		settings.findViewById(R.id._item_about_us_label).performClick();
		host.idle(300);
	}

	@Test
	public void dialsSupportAndReplaysTheGuide() {
		settings.findViewById(R.id.call_us_tv).performClick();
		host.idle(100);
		Intent dial = host.outsideStarts().get(0);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());

		settings.findViewById(R.id._item_user_guide_label).performClick();
		Activity guide = host.waitForScreen(NewSplashActivity.class, 2000);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_page_view_rl).getVisibility());
		assertEquals(View.GONE, guide.findViewById(R.id.splash_start_rl).getVisibility());
	}

	@Test
	public void autoUpdateSwitchIsStored() {
		((Switch) settings.findViewById(R.id.auto_update_switches)).toggle();
		assertFalse(BagApplication.getSPNormal().isAutoUpdate());
	}

	/** The update offer showing, or null. */
	private static Dialog offer() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.new_version_name) != null) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void checkForUpdateDownloadsTheNewerRelease() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		settings.findViewById(R.id.check_for_update_rl).performClick();
		assertTrue(host.waitFor(() -> offer() != null, 3000));
		assertEquals("2.0", ((TextView) offer().findViewById(R.id.new_version_name)).getText().toString());
		offer().findViewById(R.id.new_version_update).performClick();
		File apk = new File(Environment.getExternalStorageDirectory(), "bag-2.0.apk");
		long size = new File("stubs/data/files/apk/bag-2.0.apk").length();
		assertTrue(host.waitFor(() -> apk.length() == size, 5000));
		host.idle(500);
		// the download is not signed as this app: no installer
		assertTrue(host.outsideStarts().isEmpty());
	}

	@Test
	public void checkForUpdateSaysWhenUpToDate() {
		BagApplication.getSPNormal().setVersionCode(2);
		settings.findViewById(R.id.check_for_update_rl).performClick();
		assertTrue(host.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 3000));
	}

	@Test
	public void feedbackIsSent() {
		settings.findViewById(R.id._item_feedback_label).performClick();
		host.idle(300);
		settings.findViewById(R.id.setting_feedback_btn).performClick();
		assertEquals("请输入您的反馈意见", ShadowToast.getTextOfLatestToast());

		((EditText) settings.findViewById(R.id.setting_feedback_et)).setText("希望增加夜间模式");
		settings.findViewById(R.id.setting_feedback_btn).performClick();
		assertTrue(host.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
		JSONObject sent = BackendServer.data().getJSONArray("suggestions").getJSONObject(0);
		assertEquals("希望增加夜间模式", sent.getString("suggestion"));
		assertEquals(10001, sent.getIntValue("userID"));
		assertEquals("关于我们", settings.getTitle().toString());
	}
}
