package com.dorredex.bag.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.activity.ContactsActivity;
import com.dorredex.bag.activity.MenuSteps;
import com.dorredex.bag.activity.PersonalListActivity;
import com.dorredex.bag.activity.WebGroupActivity;
import com.dorredex.bag.activity.WebGroupJsBridge;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.im.ImPeer;
import com.dorredex.bag.im.cache.GroupDao;
import com.dorredex.bag.im.cache.MessageDao;
import com.dorredex.bag.im.service.IMGroupService;
import com.jallevan.bag.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import launch.AppHost;
import stub.backend.BackendServer;

/** Circles: the circle pages and their bridge, and a circle's room on prosody with a second member (李娜). */
@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {

	private static final String ROOM = "501@conference.bagserver";

	private ImPeer peer;
	private MultiUserChat room;
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		ImPeer.awaitAppIm(host);
		peer = ImPeer.login("10002");
		room = new MultiUserChat(peer.connection, ROOM);
		room.join("10002");
		// the app joins the circles of getCircleList.mob in the background (the first to join opens the room)
		assertTrue(host.waitFor(() -> contains(room.getOccupants(), ROOM + "/10001"), 20000));
		// messages an earlier test in this JVM left in the app's database
		MessageDao.getInstance(RuntimeEnvironment.getApplication()).clearMessagesFrom(ROOM);
	}

	@After
	public void tearDown() throws Exception {
		try {
			// the app's account, the room's owner, closes it with its history (a persistent room
			// would leave a tombstone behind)
			MultiUserChat own = IMGroupService.groupChats.get(ROOM);
			Form answer = own.getConfigurationForm().createAnswerForm();
			answer.setAnswer("muc#roomconfig_persistentroom", false);
			own.sendConfigurationForm(answer);
			own.destroy(null, null);
		} finally {
			peer.close();
			host.close();
		}
	}

	private static boolean contains(Iterator<String> occupants, String occupant) {
		while (occupants.hasNext()) {
			if (occupant.equals(occupants.next())) {
				return true;
			}
		}
		return false;
	}

	/** The next message of the room with a body holding the text, or null. */
	private Message roomMessage(String text) throws InterruptedException {
		for (Message got = peer.next(10000); got != null; got = peer.next(10000)) {
			if (got.getBody() != null && got.getBody().contains(text)) {
				return got;
			}
		}
		return null;
	}

	private void say(String text) {
		Message message = new Message(ROOM, Message.Type.groupchat);
		JSONObject body = new JSONObject(true);
		body.put("msg", text);
		body.put("userHeadUrl", "");
		body.put("userID", "10002");
		body.put("userName", "李娜");
		message.setBody(body.toJSONString());
		peer.connection.sendPacket(message);
	}

	private static WebGroupJsBridge openCirclePages(AppHost host) {
		WebGroupActivity web = host.open(new Intent(host.current(), WebGroupActivity.class), -1);
		WebView page = (WebView) web.findViewById(R.id._webview_common_activity);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://server.example/WeChat/toCircleListByA.wc?token="));
		return (WebGroupJsBridge) shadowOf(page).getJavascriptInterface("circle_Andorid");
	}

	@Test
	public void circleChosenOnThePageChatsWithItsRoom() throws Exception {
		MenuSteps.tapMenuEntry(host, "通讯录");
		host.waitForScreen(ContactsActivity.class, 5000).findViewById(R.id.contacts_header).performClick();
		WebView page = (WebView) host.waitForScreen(WebGroupActivity.class, 3000).findViewById(R.id._webview_common_activity);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://server.example/WeChat/toCircleListByA.wc?token="));
		((WebGroupJsBridge) shadowOf(page).getJavascriptInterface("circle_Andorid")).toChat("501", "仓储交流圈");
		GroupChatActivity chat = host.waitForScreen(GroupChatActivity.class, 3000);
		assertEquals("仓储交流圈", chat.getTitle().toString());
		((EditText) chat.findViewById(R.id.chat_content)).setText("大家好");
		chat.findViewById(R.id.chat_sendbtn).performClick();

		Message sent = roomMessage("大家好");
		assertNotNull(sent);
		assertEquals(ROOM + "/10001", sent.getFrom());
		JSONObject body = JSON.parseObject(sent.getBody());
		assertEquals("大家好", body.getString("msg"));
		assertEquals("10001", body.getString("userID"));
		assertEquals("张伟", body.getString("userName"));

		say("收到，下午见");
		assertTrue(host.waitFor(() -> host.screenText().contains("收到，下午见"), 10000));
		assertEquals(2, MessageDao.getInstance(chat).countMessagesFrom(ROOM));
	}

	@Test
	public void messageWhileAwayIsNotifiedAndACircleMadeOnThePageIsJoined() throws Exception {
		say("明早盘点");
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(host.waitFor(() -> shadowOf(manager).getNotification(0) != null, 10000));
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("仓储交流圈", shadowOf(notification).getContentTitle());
		assertEquals("明早盘点", shadowOf(notification).getContentText());
		host.open(shadowOf(notification.contentIntent).getSavedIntent(), -1);
		host.idle(500);
		assertTrue(host.screenText(), host.screenText().contains("明早盘点"));

		openCirclePages(host).newCircleInfo("503", "叉车安全圈", "http://app.example/BagServer/files/circle/503.png");
		assertTrue(host.waitFor(() -> IMGroupService.groupChats.containsKey("503@conference.bagserver"), 10000));
		assertEquals("叉车安全圈", GroupDao.getInstance().getSimpleName("503@conference.bagserver"));
	}

	@Test
	public void knowledgePointsAreSharedInTheCircleAsCards() throws Exception {
		openCirclePages(host).toChat("501", "仓储交流圈");
		GroupChatActivity chat = host.waitForScreen(GroupChatActivity.class, 3000);
		chat.findViewById(R.id.btn_more).performClick();
		View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		choices.findViewById(R.id.choice_from_fav).performClick();
		host.waitForScreen(PersonalListActivity.class, 3000);
		KnowledgePoint point = new KnowledgePoint();
		point.setKpID(105);
		point.setTitle("灭火器怎么用");
		point.setSummary("拔销、对准、压把、扫射");
		Bundle picked = new Bundle();
		picked.putSerializable("result_bundle_key", new ArrayList<KnowledgePoint>(Arrays.asList(point)));
		host.current().setResult(5, new Intent().putExtra("result_intent_key", picked));
		host.current().finish();
		host.idle(100);

		JSONObject body = JSON.parseObject(roomMessage("kp_share").getBody());
		assertEquals("[kp_share]", body.getString("msg"));
		assertEquals(105, body.getIntValue("kpId"));
		assertEquals("灭火器怎么用", body.getString("m_n"));
		assertEquals("张伟", body.getString("userName"));

		Message message = new Message(ROOM, Message.Type.groupchat);
		message.setBody("{\"msg\":\"[kp_share]\",\"userID\":\"10002\",\"userName\":\"李娜\",\"kpId\":104,"
				+ "\"m_n\":\"叉车操作要点\",\"m_s\":\"起步、转弯、装卸\",\"m_i\":\"\"}");
		peer.connection.sendPacket(message);
		assertTrue(host.waitFor(() -> host.screenText().contains("叉车操作要点 | 起步、转弯、装卸"), 10000));
		assertTrue(host.screenText().contains("灭火器怎么用 | 拔销、对准、压把、扫射"));
		host.idle(1000);
		assertEquals(2, MessageDao.getInstance(chat).countMessagesFrom(ROOM));
	}

	@Test
	public void invitationToARoomJoinsIt() throws Exception {
		MultiUserChat other = new MultiUserChat(peer.connection, "601@conference.bagserver");
		other.join("10002");
		other.invite(ImPeer.jid("10001"), "来聊聊");
		assertTrue(host.waitFor(() -> contains(other.getOccupants(), "601@conference.bagserver/10001"), 10000));
		assertEquals("601", GroupDao.getInstance().getSimpleName("601@conference.bagserver"));
	}
}
