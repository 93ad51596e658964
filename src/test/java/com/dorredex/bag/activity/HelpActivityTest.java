package com.dorredex.bag.activity;

import static org.junit.Assert.assertTrue;

import com.dorredex.bag.activity.more.NewLoginActivity;
import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import launch.AppHost;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void loginHelpLabelOpensHelpAndUpReturns() {
		AppHost host = AppHost.launchReturning();
		host.waitForScreen(NewLoginActivity.class, 5000).findViewById(R.id.tv_help_lebal).performClick();
		HelpActivity help = host.waitForScreen(HelpActivity.class, 2000);
		assertTrue(host.screenText().contains("忘记密码：点击“忘记密码”"));
		org.robolectric.Shadows.shadowOf(help).clickMenuItem(android.R.id.home);
		host.waitForScreen(NewLoginActivity.class, 2000);
	}
}
