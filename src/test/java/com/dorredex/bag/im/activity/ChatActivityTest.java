package com.dorredex.bag.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.activity.KnowledgeDetailActivity;
import com.dorredex.bag.activity.KnowledgeDetailActivityTest;
import com.dorredex.bag.activity.PersonalListActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import launch.AppHost;
import stub.backend.BackendServer;

/** One-to-one chat with a second account on prosody. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	private ImPeer peer;
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		ImPeer.awaitAppIm(host);
		final XMPPConnection connection = ImConnectionManager.getInstance().getConnection();
		assertTrue(host.waitFor(() -> connection.getRoster().getEntry("10002@bagserver") != null, 20000));
		// messages an earlier test in this JVM left in the app's database
		MessageDao.getInstance(RuntimeEnvironment.getApplication()).clearMessagesFrom("10002@bagserver");
		peer = ImPeer.login("10002");
	}

	@After
	public void tearDown() {
		if (peer != null) {
			peer.close();
		}
	}

	/** The peer sends body to the user; returns the notification it raises. */
	private Notification notifiedAfterThePeerSends(String body) throws Exception {
		peer.send("10001", Message.Type.chat, body);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(host.waitFor(() -> shadowOf(manager).getNotification(0) != null, 20000));
		return shadowOf(manager).getNotification(0);
	}

	@Test
	public void messageIsNotifiedOpensTheChatAndTheReplyWithAFaceReachesThePeer() throws Exception {
		Notification notification = notifiedAfterThePeerSends("下午三点开会");
		assertEquals("李娜", shadowOf(notification).getContentTitle());
		assertEquals("下午三点开会", shadowOf(notification).getContentText());

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		ChatActivity chat = host.open(open, -1);
		host.idle(500);
		assertTrue(host.screenText().contains("下午三点开会"));

		chat.findViewById(R.id.iv_emoticons_normal).performClick();
		host.idle(200);
		GridView firstPage = (GridView) ((ViewPager) chat.findViewById(R.id.face_pager)).getChildAt(0);
		EditText input = (EditText) chat.findViewById(R.id.chat_content);
		input.setText("收到");
		firstPage.performItemClick(null, 3, 3);
		chat.findViewById(R.id.chat_sendbtn).performClick();
		Message reply = peer.next(20000);
		assertNotNull(reply);
		assertEquals("收到[f3]", reply.getBody());

		peer.send("10001", Message.Type.chat, "好的");
		assertTrue(host.waitFor(() -> chat.getMessages().size() == 3, 20000));
		assertEquals("好的", chat.getMessages().get(2).getContent());
		assertEquals(3, MessageDao.getInstance(chat).countMessagesFrom("10002@bagserver"));
	}

	@Test
	public void aFavouritePointSharedInTheChatReachesThePeerAndEarnsPoints() throws Exception {
		// the intent a contact's row sends (ContactsChildClickListener)
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		open.putExtra("to", "10002@bagserver");
		ChatActivity chat = host.open(open, -1);
		host.idle(300);
		chat.findViewById(R.id.btn_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.choice_from_fav).performClick();
		PersonalListActivity picker = host.waitForScreen(PersonalListActivity.class, 10000);
		ListView favourites = (ListView) picker.findViewById(R.id.personal_list_lv);
		assertTrue(host.waitFor(() -> favourites.getAdapter() != null && favourites.getAdapter().getCount() == 1, 10000));
		host.idle(100);
		((CheckBox) favourites.getChildAt(0).findViewById(R.id.kp_list_item_select)).setChecked(true);
		((Toolbar) picker.findViewById(R.id.personal_list_toolbar)).getMenu()
				.performIdentifierAction(R.id.personal_list_action, 0);

		host.waitForScreen(ChatActivity.class, 10000);
		Message share = peer.next(20000);
		assertNotNull(share);
		assertTrue(share.getBody(), share.getBody().startsWith("[kp_share]{\"kpId\":\"105\","));
		assertTrue(share.getBody().contains("\"m_n\": \"灭火器怎么用\""));
		assertTrue(host.waitFor(() -> "积分 +1.0".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(121, BackendServer.data().getJSONObject("userScores").getIntValue("10001"));
		// the shared point is shown as a card that opens its detail
		assertTrue(host.screenText().contains("灭火器怎么用"));
		ListView rows = (ListView) chat.findViewById(R.id.chat_list);
		rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.chat_llayout_summary).performClick();
		assertEquals(105, host.waitForScreen(KnowledgeDetailActivity.class, 10000).getIntent().getIntExtra("kpid", 0));
	}

	@Test
	public void aShareThatDoesNotParseIsShownAndNotifiedAsText() throws Exception {
		Notification notification = notifiedAfterThePeerSends("[kp_share]叉车操作要点");
		assertEquals("[kp_share]叉车操作要点", shadowOf(notification).getContentText());
		host.open(shadowOf(notification.contentIntent).getSavedIntent(), -1);
		assertTrue(host.waitFor(() -> host.screenText().contains("[kp_share]叉车操作要点"), 20000));
	}

	@Test
	public void aPointTheContactSharesOpensFromItsCardAndIsFavouritedPlannedAndShared() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		open.putExtra("to", "10002@bagserver");
		ChatActivity chat = host.open(open, -1);
		peer.send("10001", Message.Type.chat, "[kp_share]{\"kpId\":\"104\",\"m_i\":\"null\",\"m_n\": \"叉车操作要点\",\"m_s\":\"启动、行驶、装卸的注意事项\"}");
		assertTrue(host.waitFor(() -> host.screenText().contains("叉车操作要点"), 20000));
		ListView rows = (ListView) chat.findViewById(R.id.chat_list);
		rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.chat_llayout_summary).performClick();
		KnowledgeDetailActivity detail = host.waitForScreen(KnowledgeDetailActivity.class, 10000);

		TextView content = (TextView) detail.findViewById(R.id.tv_kp_detail_content_view);
		// its text with its picture, and the related point
		assertTrue(host.waitFor(() -> content.getText().toString().contains("启动前检查制动")
				&& host.screenText().contains("安全生产第一课"), 10000));
		assertEquals("叉车操作要点", ((TextView) detail.findViewById(R.id.tv_kp_detail_content_title_name)).getText().toString());
		assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);
		assertTrue(BackendServer.data().getJSONObject("kpReads").getJSONArray("10001").contains(104));

		shadowOf(detail).clickMenuItem(R.id.menu_kp_detail_sfavorite_icon);
		assertTrue(host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(BackendServer.data().getJSONObject("kpFavorites").getJSONArray("10001").contains(104));
		MenuItem star = shadowOf(detail).getOptionsMenu().findItem(R.id.menu_kp_detail_sfavorite_icon);
		assertTrue(host.waitFor(() -> shadowOf(star.getIcon()).getCreatedFromResId() == R.drawable.ic_bookmark_white_48dp_star, 5000));
		shadowOf(detail).clickMenuItem(R.id.menu_kp_detail_sfavorite_icon); // the second time
		assertEquals("您已经收藏过了", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.study_calendar_btn).performClick();
		View planDialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		planDialog.findViewById(R.id.plan_dialog_ok_text).performClick();
		assertEquals("请选择计划的日期", ShadowToast.getTextOfLatestToast());
		planDialog.findViewById(R.id.plan_dialog_date_text).performClick(); // the pickers open on today and now
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.idle(100);
		planDialog.findViewById(R.id.plan_dialog_ok_text).performClick();
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
		planDialog.findViewById(R.id.plan_dialog_time_text).performClick();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.idle(100);
		planDialog.findViewById(R.id.plan_dialog_ok_text).performClick();
		assertTrue(host.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		JSONObject plan = BackendServer.data().getJSONArray("studyPlans").getJSONObject(0);
		assertEquals(104, plan.getIntValue("kpID"));
		assertEquals("叉车操作要点", plan.getString("title"));

		shadowOf(detail).clickMenuItem(R.id.menu_kp_detail_share_to_wx);
		assertTrue(host.waitFor(() -> KnowledgeDetailActivityTest.grid(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()) != null, 10000));
		GridView targets = KnowledgeDetailActivityTest.grid(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
		targets.performItemClick(targets.getChildAt(0), 0, 0); // a chat
		assertTrue(host.waitFor(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty(), 5000));
		assertTrue(ShadowLog.getLogsForTag("WXAPI").get(0).msg.contains("kpID=104"));

		ListView related = (ListView) detail.findViewById(R.id.kp_detail_related_list);
		related.performItemClick(related.getChildAt(0), 0, 0); // 安全生产第一课
		assertTrue(host.waitFor(() -> host.current() instanceof KnowledgeDetailActivity && host.current() != detail, 10000));
		KnowledgeDetailActivity next = (KnowledgeDetailActivity) host.current();
		TextView nextContent = (TextView) next.findViewById(R.id.tv_kp_detail_content_view);
		assertTrue(host.waitFor(() -> nextContent.getText().toString().contains("穿戴好劳保用品")
				&& host.screenText().contains("叉车操作要点"), 10000));
		assertEquals("安全生产第一课", ((TextView) next.findViewById(R.id.tv_kp_detail_content_title_name)).getText().toString());
	}
}
