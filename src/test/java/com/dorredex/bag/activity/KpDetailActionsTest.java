package com.dorredex.bag.activity;

import static com.dorredex.bag.activity.KpDetailActivityTest.find;
import static com.dorredex.bag.activity.KpDetailActivityTest.openFromFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.provider.UserProvider;
import com.jallevan.bag.R;

import launch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** What a reader does on a point's detail screen: favourite, study plan, votes, exam points. */
@RunWith(RobolectricTestRunner.class)
public class KpDetailActionsTest {

	private AppHost host;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
	}

	@After
	public void tearDown() {
		host.close();
	}

	private static boolean favourite(int kpId) {
		return BackendServer.data().getJSONObject("kpFavorites").getJSONArray("10001").contains(kpId);
	}

	@Test
	public void starAddsThePointToFavouritesAndTakesItBack() {
		KpDetailActivity detail = openFromFeed(host, 104);
		shadowOf(detail).clickMenuItem(R.id.menu_kp_detail_sfavorite_icon);
		host.waitFor(() -> favourite(104) && "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 3000);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, detail.kpDetail.getIsCollected().intValue());

		shadowOf(detail).clickMenuItem(R.id.menu_kp_detail_sfavorite_icon);
		host.waitFor(() -> !favourite(104), 3000);
		host.idle(200);
		assertFalse(favourite(104));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, detail.kpDetail.getIsCollected().intValue());
	}

	@Test
	public void studyPlanIsStoredAndItsAlarmPostsTheReminder() throws Exception {
		final KpDetailActivity detail = openFromFeed(host, 104);
		detail.findViewById(R.id.detail_bottom_study_calendar_btn).performClick();
		detail.planDateText.performClick(); // the pickers open on today and now
		host.idle(300);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		detail.planTimeText.performClick();
		host.idle(300);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		host.idle(300);
		assertTrue(detail.planDateText.getText().toString().matches("\\d{4}年\\d{2}月\\d{2}日"));
		detail.planTimeText.getRootView().findViewById(R.id.plan_dialog_ok_text).performClick();
		host.waitFor(() -> "添加成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
		JSONObject plan = BackendServer.data().getJSONArray("studyPlans").getJSONObject(0);
		assertEquals(104, plan.getIntValue("kpID"));
		assertEquals(detail.planTime, plan.getString("planTime"));

		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		host.idle(300);
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification reminder = shadowOf(notifications).getNotification(1);
		assertEquals("学习计划提醒", reminder.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("叉车操作要点", reminder.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void likeGivesTheAuthorPointsOnceOnly() {
		final KpDetailActivity detail = openFromFeed(host, 104);
		detail.findViewById(R.id.kp_tip_rl).performClick();
		host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("积分"), 5000);
		assertEquals("积分 +2.0", ShadowToast.getTextOfLatestToast());
		JSONObject data = BackendServer.data();
		assertEquals(1, data.getJSONArray("knowledgePoints").getJSONObject(3).getIntValue("flowers"));
		assertEquals(12, data.getJSONObject("userScores").getIntValue("10002"));
		host.waitFor(() -> "1".equals(((TextView) detail.findViewById(R.id.tip_num_tv)).getText().toString()), 3000);

		detail.findViewById(R.id.kp_tip_rl).performClick();
		host.waitFor(() -> "您已经点过赞了~".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 3000);
		assertEquals("您已经点过赞了~", ShadowToast.getTextOfLatestToast());
		assertEquals(12, BackendServer.data().getJSONObject("userScores").getIntValue("10002"));
	}

	/** The points the personal centre keeps for the user (UserProvider), as the app reads them. */
	private static void localScore(double score) {
		ContentValues values = new ContentValues();
		values.put("user_id", 10001);
		values.put("user_score", score);
		// the main screen stores the user's row once it has loaded: change that row when it is there
		android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		if (resolver.update(android.net.Uri.parse("content://com.dorredex.bag.provider.UserProvider/user_table/user_id/10001"),
				values, null, null) == 0) {
			resolver.insert(UserProvider.userUri, values);
		}
	}

	private void confirm() {
		host.idle(300);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
	}

	@Test
	public void examPointsArePaidOnceFromTheStoredPoints() {
		localScore(120);
		final KpDetailActivity detail = openFromFeed(host, 103);
		detail.findViewById(R.id.kp_detail_recharge_btn).performClick();
		host.idle(300);
		assertTrue(host.screenText().contains("您当前的积分是120.0分，确定要扣除自己的积分为其充值20分吗？"));
		confirm();
		host.waitFor(() -> "充值成功~".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
		assertEquals("充值成功~", ShadowToast.getTextOfLatestToast());
		JSONObject data = BackendServer.data();
		assertEquals(100, data.getJSONObject("userScores").getIntValue("10001"));
		assertEquals(2, data.getJSONArray("examPayments").size());
		assertTrue(host.waitFor(() -> host.screenText().contains("他们都已充值（2人）"), 3000));

		detail.findViewById(R.id.kp_detail_recharge_btn).performClick();
		confirm();
		host.waitFor(() -> "您已经充值过了~".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000);
		assertEquals("您已经充值过了~", ShadowToast.getTextOfLatestToast());
		assertEquals(100, BackendServer.data().getJSONObject("userScores").getIntValue("10001"));
	}

	@Test
	public void tooFewPointsOffersSharingInstead() {
		// the main screen stores the server's points (120) once loaded: lower them after that
		assertTrue(host.waitFor(() -> host.screenText().contains("120.0"), 5000));
		localScore(5);
		KpDetailActivity detail = openFromFeed(host, 103);
		detail.findViewById(R.id.kp_detail_recharge_btn).performClick();
		host.idle(300);
		assertTrue(host.screenText().contains("您当前积分不足，无法进行充值。马上去分享？"));
		confirm();
		host.waitForScreen(ShareMainActivity.class, 3000);
		assertEquals(1, BackendServer.data().getJSONArray("examPayments").size());
	}

	@Test
	public void shareSendsThePointsLinkToWeChat() {
		KpDetailActivity detail = openFromFeed(host, 104);
		shadowOf(detail).clickMenuItem(R.id.menu_kp_detail_share_to_wx);
		host.waitFor(() -> detail.progressDialog != null && detail.progressDialog.isShowing(), 3000);
		GridView grid = (GridView) detail.progressDialog.findViewById(android.R.id.custom).findFocus();
		grid.performItemClick(grid.getChildAt(0), 0, 0); // a chat
		assertTrue(host.waitFor(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty(), 5000));
		String sent = ShadowLog.getLogsForTag("WXAPI").get(0).msg;
		assertTrue(sent, sent.contains("scene=session") && sent.contains("title=叉车操作要点")
				&& sent.contains("url=http://bag.example/WeChat/kpShare.wc?kpID=104&platform=wechat"));
	}
}
