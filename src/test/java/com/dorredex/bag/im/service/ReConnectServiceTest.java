package com.dorredex.bag.im.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dorredex.bag.activity.HonorMainActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.im.ImPeer;
import com.dorredex.bag.im.cache.ImConnectionManager;
import com.dorredex.bag.util.PasswordEncoder;
import com.dorredex.bag.util.PreferenceStore;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import launch.AppHost;
import stub.backend.BackendServer;
import stub.xmpp.XmppServer;

/** Reconnecting after the app's start logged in automatically (auto-online). */
@RunWith(RobolectricTestRunner.class)
public class ReConnectServiceTest {

	private AppHost host;
	private XMPPConnection connection;
	private Application app;

	@Before
	public void setUp() throws Exception {
		BackendServer.ensureStarted();
		BackendServer.reset();
		PreferenceStore account = BagApplication.getSPAccount();
		account.setAccount("13800000001");
		account.setPassword(PasswordEncoder.encode("abc123"));
		account.setToken("from-last-run");
		// what the last run's login stored (LoginHandler)
		account.setCompanyId("1001");
		PreferenceStore normal = BagApplication.getSPNormal();
		normal.setUserId(10001);
		normal.setOpenfireIp(XmppServer.ip());
		normal.setOpenfirePort(String.valueOf(XmppServer.port()));
		normal.setOpenfireDomain(XmppServer.domain());
		host = AppHost.launchReturning();
		host.waitForScreen(HonorMainActivity.class, 10000);
		ImPeer.awaitAppIm(host);
		connection = ImConnectionManager.getInstance().getConnection();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void connectivityChangeLogsInAgain() {
		connection.disconnect();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(host.waitFor(() -> connection.isAuthenticated(), 20000));
		assertEquals("10001@bagserver", connection.getUser().split("/")[0]);
	}

	@Test
	public void screenOffSetsTheTenMinuteAlarmThatLogsInAgain() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		host.idle(100);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(600000L, alarm.getIntervalMs());
		connection.disconnect();
		alarms.fireAlarm(alarm);
		assertTrue(host.waitFor(() -> connection.isAuthenticated(), 20000));
	}

	@Test
	public void bootRestartsTheServiceThatLogsInAgain() {
		connection.disconnect();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertTrue(host.waitFor(() -> connection.isAuthenticated(), 20000));
	}
}
