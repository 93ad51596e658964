package com.dorredex.bag.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowToast;

import launch.AppHost;
import stub.backend.BackendServer;

/** A chat peer's profile, from the peer's portrait in the chat, and unfollowing the peer there. */
@RunWith(RobolectricTestRunner.class)
public class UserInforActivityTest {

	private AppHost host;
	private ImPeer peer;

	@Before
	public void setUp() throws Exception {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		ImPeer.awaitAppIm(host);
		XMPPConnection connection = ImConnectionManager.getInstance().getConnection();
		assertTrue(host.waitFor(() -> connection.getRoster().getEntry("10002@bagserver") != null, 20000));
		MessageDao.getInstance(RuntimeEnvironment.getApplication()).clearMessagesFrom("10002@bagserver");
		peer = ImPeer.login("10002");
	}

	@After
	public void tearDown() {
		peer.close();
		host.close();
	}

	@Test
	public void portraitShowsThePeersProfileAndUnfollowRemovesThePeer() throws Exception {
		// the chat as the contacts list opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		intent.putExtra("to", "10002@bagserver");
		intent.putExtra("name", "李娜");
		intent.putExtra("from_contact", true);
		ChatActivity chat = host.open(intent, -1);
		peer.send("10001", Message.Type.chat, "在吗");
		assertTrue(host.waitFor(() -> chat.getMessages().size() == 1, 20000));
		host.idle(300);
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		list.getChildAt(0).findViewById(R.id.from_head).performClick();

		UserInforActivity profile = host.waitForScreen(UserInforActivity.class, 3000);
		assertTrue(host.waitFor(() -> host.screenText().contains("专注客户服务"), 10000));
		assertTrue(host.screenText().startsWith("姓名 | 李娜 | 性别 | 女 | 动态 | 专注客户服务"));

		profile.findViewById(R.id.user_infor_unfollow).performClick();
		assertTrue(host.waitFor(() -> profile.isFinishing(), 10000));
		assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ImPeer.follows(10002));
		assertNull(ImConnectionManager.getInstance().getConnection().getRoster().getEntry("10002@bagserver"));
	}

	@Test
	public void unfollowingSomeoneNotFollowedFailsAndTheProfileStays() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInforActivity.class);
		intent.putExtra("userId", 10003);
		UserInforActivity profile = host.open(intent, -1);
		assertTrue(host.waitFor(() -> host.screenText().startsWith("姓名 | 王强 | 性别 | 男"), 10000));
		profile.findViewById(R.id.user_infor_unfollow).performClick();
		assertTrue(host.waitFor(() -> "取消关注失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(profile.isFinishing());
	}
}
