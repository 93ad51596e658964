package com.dorredex.bag.im.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.im.ImPeer;
import com.dorredex.bag.im.cache.ImConnectionManager;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launch.AppHost;
import stub.backend.BackendServer;

/** IM login at the main screen: prosody session, the user's name and the contacts as roster entries. */
@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {

	@Before
	public void setUp() throws Exception {
		BackendServer.ensureStarted();
		BackendServer.reset();
		// the user's roster on the server as before a first login: empty
		ImPeer user = ImPeer.login("10001");
		try {
			user.clearRoster();
		} finally {
			user.close();
		}
	}

	@Test
	public void mainScreenLogsInAndSyncsContactsIntoTheRoster() {
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		final XMPPConnection connection = ImConnectionManager.getInstance().getConnection();
		assertTrue(host.waitFor(() -> connection.isAuthenticated()
				&& connection.getRoster().getEntries().size() == 2, 20000));

		assertEquals("10001@bagserver", connection.getUser().split("/")[0]);
		Roster roster = connection.getRoster();
		assertEquals("李娜", roster.getEntry("10002@bagserver").getName());
		assertEquals("孙丽", roster.getEntry("10007@bagserver").getName());
		assertEquals("张伟", BagApplication.getSPNormal().getName());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("bag_login_set", Context.MODE_PRIVATE)
				.getBoolean("is_online", false));
	}
}
