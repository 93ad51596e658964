package com.dorredex.bag.im.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorredex.bag.im.ImPeer;
import com.dorredex.bag.im.cache.RosterDao;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import launch.AppHost;
import stub.backend.BackendServer;

/** A follow request: another account's presence subscribe reaches the app's IMContactService. */
@RunWith(RobolectricTestRunner.class)
public class IMContactServiceTest {

	private AppHost host;
	private ImPeer peer;

	@Before
	public void setUp() throws Exception {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		ImPeer.awaitAppIm(host);
		// a row an earlier test in this JVM left in the app's roster table
		RosterDao.countByJid(RuntimeEnvironment.getApplication(), "10003@bagserver");
		peer = ImPeer.login("10003");
	}

	@After
	public void tearDown() {
		peer.close();
		host.close();
	}

	@Test
	public void subscribeIsAcceptedFollowedBackAndSaved() throws Exception {
		BlockingQueue<Presence> answers = new LinkedBlockingQueue<Presence>();
		peer.connection.addPacketListener((Packet packet) -> answers.add((Presence) packet), new PacketTypeFilter(Presence.class));
		Presence subscribe = new Presence(Presence.Type.subscribe);
		subscribe.setTo(ImPeer.jid("10001"));
		peer.connection.sendPacket(subscribe);

		assertTrue(host.waitFor(() -> "王强".equals(RosterDao.getUsername(RuntimeEnvironment.getApplication(), "10003@bagserver")), 20000));
		assertTrue(ImPeer.follows(10003)); // followed back before the row was saved
		Presence answer;
		do {
			answer = answers.poll(10, TimeUnit.SECONDS);
			assertNotNull(answer);
		} while (answer.getType() != Presence.Type.subscribed);
		assertEquals(ImPeer.jid("10001"), org.jivesoftware.smack.util.StringUtils.parseBareAddress(answer.getFrom()));
	}
}
