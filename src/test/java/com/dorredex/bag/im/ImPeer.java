package com.dorredex.bag.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorredex.bag.im.service.IMGroupService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONArray;

import launch.AppHost;
import stub.backend.BackendServer;
import stub.xmpp.XmppServer;

/** The other side of a chat in the IM tests: an account on prosody, driven with Smack directly. */
public final class ImPeer {

	public final XMPPConnection connection;
	private final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();

	private ImPeer(String userId) throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration(XmppServer.ip(), XmppServer.port(),
				XmppServer.domain());
		config.setSASLAuthenticationEnabled(false);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		connection = new XMPPConnection(config);
		connection.connect();
		connection.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				received.add((Message) packet);
			}
		}, new PacketTypeFilter(Message.class));
		connection.login(userId, XmppServer.password(), "peer");
	}

	/** Logs the account in, on its own resource ("peer"; the app's is Smack's default). */
	public static ImPeer login(String userId) throws XMPPException {
		XmppServer.ensureStarted();
		return new ImPeer(userId);
	}

	/** The bare jid of a backend user. */
	public static String jid(String userId) {
		return userId + "@" + XmppServer.domain();
	}

	/** Sends a message of the given type to a backend user. */
	public void send(String toUserId, Message.Type type, String body) {
		Message message = new Message(jid(toUserId), type);
		message.setBody(body);
		connection.sendPacket(message);
	}

	/** The next message this account received, waiting up to millis; null if none came. */
	public Message next(long millis) throws InterruptedException {
		return received.poll(millis, TimeUnit.MILLISECONDS);
	}

	/** Removes every contact of this account's roster on the server. */
	public void clearRoster() throws XMPPException {
		Roster roster = connection.getRoster();
		for (RosterEntry entry : roster.getEntries()) {
			roster.removeEntry(entry);
		}
	}

	/**
	 * Waits until the app's IM login has finished (LoginTask saved the login state, is_online) and
	 * the services it starts are running, so their listeners are on the connection.
	 */
	public static void awaitAppIm(AppHost host) {
		SharedPreferences state = RuntimeEnvironment.getApplication().getSharedPreferences("bag_login_set",
				Context.MODE_PRIVATE);
		if (!host.waitFor(() -> state.getBoolean("is_online", false) && host.service(IMGroupService.class) != null,
				20000)) {
			throw new AssertionError("the IM login did not finish");
		}
	}

	public void close() {
		connection.disconnect();
	}


	/** Whether the backend's contacts hold user 10001 following this contact. */
	public static boolean follows(int contactId) {
		JSONArray contacts = BackendServer.data().getJSONArray("contacts");
		for (int i = 0; contacts != null && i < contacts.size(); i++) {
			if (contacts.getJSONObject(i).getIntValue("userID") == 10001
					&& contacts.getJSONObject(i).getIntValue("contactID") == contactId) {
				return true;
			}
		}
		return false;
	}
}
