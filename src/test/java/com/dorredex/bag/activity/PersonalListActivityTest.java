package com.dorredex.bag.activity;

import static com.dorredex.bag.activity.KpDetailActivityTest.detailShown;
import static com.dorredex.bag.activity.KpDetailActivityTest.find;
import static com.dorredex.bag.activity.KpDetailActivityTest.openFromFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dorredex.bag.bean.KnowledgePoint;
import com.jallevan.bag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import launch.AppHost;
import stub.backend.BackendServer;

/** Favourites, study history, study calendar and the knowledge-point picker. */
@RunWith(RobolectricTestRunner.class)
public class PersonalListActivityTest {

	private AppHost host;

	@Before
	public void logIn() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
	}

	@After
	public void tearDown() {
		host.close();
	}

	private PersonalListActivity openFromHub(int link) {
		host.current().findViewById(R.id.user_head_icon).performClick();
		host.waitForScreen(ProPersonalCenter.class, 10000).findViewById(link).performClick();
		return host.waitForScreen(PersonalListActivity.class, 10000);
	}

	private void read(int kpId) {
		KpDetailActivity.launch(host.current(), kpId, null);
		detailShown(host).finish();
		host.idle(200);
	}

	private static String ids(PersonalListActivity list) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; list.knowledgeAdapter != null && i < list.knowledgeAdapter.getCount(); i++) {
			ids.append(list.knowledgeAdapter.getKnowledgePoint(i).getKpID()).append(';');
		}
		return ids.toString();
	}

	private static void clickAction(PersonalListActivity list) {
		((Toolbar) list.findViewById(R.id.personal_list_toolbar)).getMenu().performIdentifierAction(R.id.personal_list_action, 0);
	}

	private void check(PersonalListActivity list, int row) {
		host.idle(100);
		CheckBox box = (CheckBox) list.knowledgeListView.getChildAt(row).findViewById(R.id.kp_list_item_select);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.setChecked(true);
	}

	private boolean toastIs(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historyShowsTheReadPointsPageByPage() {
		for (int id : new int[] { 101, 102, 103, 106 }) {
			read(id);
		}
		PersonalListActivity history = openFromHub(R.id.pro_label_history);
		assertTrue(host.waitFor(() -> "106;103;102;".equals(ids(history)), 10000));

		ListView list = history.knowledgeListView;
		list.setSelection(list.getCount() - 1);
		host.idle(100);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(host.waitFor(() -> "106;103;102;101;".equals(ids(history)), 10000));

		// a point read meanwhile: the refresh counts the new rows above the old first one
		read(105);
		history.refreshLayout.setRefreshing(true);
		new PersonalListRefreshListener(history).onRefresh();
		assertTrue(host.waitFor(() -> toastIs("更新了1条数据"), 10000));
		assertEquals("105;106;103;", ids(history));
		assertEquals(1, history.pageIndex);
	}

	@Test
	public void favouritesAreDeletedFromTheServer() {
		PersonalListActivity favourites = openFromHub(R.id.pro_label_collection);
		assertTrue(host.waitFor(() -> "105;".equals(ids(favourites)), 10000));
		assertEquals("编辑", favourites.clearMenuItem.getTitle().toString());
		clickAction(favourites);
		assertEquals("取消", favourites.clearMenuItem.getTitle().toString());
		favourites.findViewById(R.id.personal_list_delete_btn).performClick();
		assertTrue(toastIs("请选择知识点"));
		check(favourites, 0);
		favourites.findViewById(R.id.personal_list_delete_btn).performClick();
		assertTrue(host.waitFor(() -> toastIs("删除成功"), 10000));
		assertEquals(View.VISIBLE, favourites.emptyText.getVisibility());
		assertEquals(View.GONE, favourites.bottomDeleteView.getVisibility());
		assertEquals(0, BackendServer.data().getJSONObject("kpFavorites").getJSONArray("10001").size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pickerReturnsTheCheckedPoints() {
		// the intent the group chat's "from favourites" choice sends
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalListActivity.class);
		intent.setAction("from_where");
		intent.putExtra("start_what_extra", 1);
		PersonalListActivity picker = host.open(intent, 5);
		assertTrue(host.waitFor(() -> "105;".equals(ids(picker)), 10000));
		assertEquals("确定", picker.clearMenuItem.getTitle().toString());
		check(picker, 0);
		clickAction(picker);
		assertEquals(5, shadowOf(picker).getResultCode());
		ArrayList<KnowledgePoint> chosen = (ArrayList<KnowledgePoint>) shadowOf(picker).getResultIntent()
				.getBundleExtra("result_intent_key").getSerializable("result_bundle_key");
		assertEquals(1, chosen.size());
		assertEquals("灭火器怎么用", chosen.get(0).getTitle());
	}

	@Test
	public void planReminderOpensTheCalendar() throws Exception {
		PersonalListActivity calendar = openFromHub(R.id.pro_label_calender);
		assertTrue(host.waitFor(() -> toastIs("您还没有学习计划"), 10000));
		calendar.finish();

		// a plan added on a point's detail, as a user does, and its reminder
		KpDetailActivity detail = openFromFeed(host, 104);
		detail.findViewById(R.id.detail_bottom_study_calendar_btn).performClick();
		detail.planDateText.performClick();
		host.idle(300);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		detail.planTimeText.performClick();
		host.idle(300);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		host.idle(300);
		detail.planTimeText.getRootView().findViewById(R.id.plan_dialog_ok_text).performClick();
		host.waitFor(() -> toastIs("添加成功"), 10000);
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		host.idle(300);
		Notification reminder = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		reminder.contentIntent.send();

		PersonalListActivity plans = host.waitForScreen(PersonalListActivity.class, 10000);
		assertTrue(host.waitFor(() -> plans.planAdapter != null, 10000));
		assertEquals(1, plans.planAdapter.getGroupCount());
		assertEquals(detail.planTime.substring(0, 10), plans.planAdapter.getGroup(0));
		assertTrue(host.screenText().contains("叉车操作要点"));
		View row = plans.studyListView.getChildAt(1);
		plans.studyListView.performItemClick(row, 1, plans.studyListView.getItemIdAtPosition(1));
		assertEquals(104, host.waitForScreen(KpDetailActivity.class, 10000).getIntent().getIntExtra("kpId", -1));
	}
}
