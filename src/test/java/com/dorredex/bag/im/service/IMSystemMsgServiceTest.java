package com.dorredex.bag.im.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.activity.KpDetailActivity;
import com.dorredex.bag.activity.ProclamationActivity;
import com.dorredex.bag.activity.WebCommonActivity;
import com.dorredex.bag.activity.WebControlCardActivity;
import com.dorredex.bag.activity.WebGroupActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.PushNotice;
import com.dorredex.bag.util.DbHelper;
import com.dorredex.bag.im.ImPeer;
import com.dorredex.bag.im.cache.ImConnectionManager;
import com.jallevan.bag.R;

import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import launch.AppHost;
import stub.backend.BackendServer;

/** System notices: normal-type messages from the server side (here a second account). */
@RunWith(RobolectricTestRunner.class)
public class IMSystemMsgServiceTest {

	private ImPeer admin;
	private AppHost host;
	private XMPPConnection connection;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		ImPeer.awaitAppIm(host);
		connection = ImConnectionManager.getInstance().getConnection();
		admin = ImPeer.login("10002");
		notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void tearDown() {
		if (admin != null) {
			admin.close();
		}
	}

	@Test
	public void articleNoticeIsStoredAndNotifiedWithItsDetail() throws Exception {
		Intent open = push(5, 104, "新知识上线", "叉车安全操作规程已发布", null);

		assertEquals(KpDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(104, open.getIntExtra("kpId", 0));
		assertEquals("新知识上线", open.getStringExtra("title"));
		List<PushNotice> stored = DbHelper.initFinalDb(RuntimeEnvironment.getApplication())
				.findAllByWhere(PushNotice.class, null);
		PushNotice last = stored.get(stored.size() - 1);
		assertEquals(104, last.getContentID());
		assertEquals(5, last.getType());
		assertEquals("叉车安全操作规程已发布", last.getContentMsg());
	}

	@Test
	public void eachCategoryOpensItsScreen() throws Exception {
		assertEquals(ProclamationActivity.class.getName(), push(1, 7, "公告", "周五消防演练", null).getComponent().getClassName());
		assertEquals(1, BagApplication.getSPNormal().getNoticeCount());
		Intent group = push(12, 301, "圈子", "你被邀请加入圈子", null);
		assertEquals(WebGroupActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("group_detail", group.getAction());
		assertEquals("301", group.getStringExtra("groupId"));
		Intent card = push(14, 55, "管控卡", "新的管控卡待处理", null);
		assertEquals(WebControlCardActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("55", card.getStringExtra("cardId"));
		Intent web = push(4, 0, "活动", "年终活动开始了", "http://bag.example/WeChat/activity.wc");
		assertEquals(WebCommonActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://bag.example/WeChat/activity.wc", web.getStringExtra("webUrl"));
	}

	@Test
	public void plainTextNoticeIsNotified() throws Exception {
		admin.send("10001", Message.Type.normal, "系统维护通知：今晚十点停机");
		assertTrue(host.waitFor(() -> "系统维护通知：今晚十点停机".equals(text(shadowOf(notifications).getNotification(0))), 20000));
	}

	@Test
	public void loginElsewhereShowsTheDialogAndGoesOffline() throws Exception {
		BagApplication.getSPNormal().setAutoOnline(true);
		JSONObject notice = new JSONObject();
		notice.put("category", 2);
		notice.put("pushTitle", "登陆异常");
		notice.put("pushMsg", "您的账号已在另一台设备登陆，若不是本人操作，请及时修改密码!");
		admin.send("10001", Message.Type.normal, notice.toJSONString());

		assertTrue(host.waitFor(() -> !connection.isConnected(), 20000));
		TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
		assertEquals("您的账号已在另一台设备登陆，若不是本人操作，请及时修改密码!", content.getText().toString());
		assertFalse(BagApplication.getSPNormal().isAutoOnline());
	}

	/** Sends a SystemNotice as the server does and returns the intent its notification opens. */
	private Intent push(int category, int contentId, String title, String msg, String url) throws Exception {
		JSONObject notice = new JSONObject();
		notice.put("category", category);
		notice.put("contentID", contentId);
		notice.put("pushTitle", title);
		notice.put("pushMsg", msg);
		notice.put("url", url);
		admin.send("10001", Message.Type.normal, notice.toJSONString());
		assertTrue(host.waitFor(() -> msg.equals(text(shadowOf(notifications).getNotification(0))), 20000));
		return shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
	}

	private static String text(Notification notification) {
		return notification == null ? null : String.valueOf(shadowOf(notification).getContentText());
	}
}
