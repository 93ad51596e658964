package com.dorredex.bag.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorredex.bag.im.ImPeer;
import com.dorredex.bag.im.cache.ImConnectionManager;
import com.dorredex.bag.im.cache.MessageDao;
import com.jallevan.bag.R;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launch.AppHost;
import stub.backend.BackendServer;

/** The history of a chat with more than 50 messages: pages of 20, and clearing it. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryActivityTest {

	private ImPeer peer;

	@Before
	public void setUp() throws Exception {
		BackendServer.ensureStarted();
		BackendServer.reset();
		peer = ImPeer.login("10002");
	}

	@After
	public void tearDown() {
		if (peer != null) {
			peer.close();
		}
	}

	@Test
	public void historyPagesThroughTheMessagesAndClearsThem() throws Exception {
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		ImPeer.awaitAppIm(host);
		XMPPConnection connection = ImConnectionManager.getInstance().getConnection();
		assertTrue(host.waitFor(() -> connection.getRoster().getEntry("10002@bagserver") != null, 20000));
		MessageDao dao = MessageDao.getInstance(RuntimeEnvironment.getApplication());
		dao.clearMessagesFrom("10002@bagserver"); // left by an earlier test in this JVM
		for (int i = 1; i <= 55; i++) {
			peer.send("10001", Message.Type.chat, "第" + i + "条");
		}
		assertTrue(host.waitFor(() -> dao.countMessagesFrom("10002@bagserver") == 55, 20000));
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		ChatActivity chat = host.open(shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent(), -1);
		View historyButton = chat.findViewById(R.id.buttonChatHistory);
		assertEquals(View.VISIBLE, ((View) historyButton.getParent()).getVisibility());

		historyButton.performClick();
		ChatHistoryActivity history = host.waitForScreen(ChatHistoryActivity.class, 2000);
		assertEquals(20, history.adapter.getCount());
		assertEquals("/3", ((TextView) history.findViewById(R.id.history_total)).getText().toString());
		history.findViewById(R.id.history_next).performClick();
		history.findViewById(R.id.history_next).performClick();
		assertEquals("3", ((TextView) history.findViewById(R.id.history_page)).getText().toString());
		assertEquals(15, history.adapter.getCount());
		history.findViewById(R.id.history_prev).performClick();
		assertEquals(20, history.adapter.getCount());

		history.findViewById(R.id.history_clear).performClick();
		host.waitForScreen(ChatActivity.class, 2000);
		assertEquals(0, dao.countMessagesFrom("10002@bagserver"));
	}
}
