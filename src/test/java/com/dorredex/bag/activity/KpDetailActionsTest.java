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
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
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
}
