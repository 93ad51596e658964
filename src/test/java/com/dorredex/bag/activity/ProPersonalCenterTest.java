package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import com.dorredex.bag.activity.more.FocusListActivity;
import com.dorredex.bag.application.BagApplication;
import com.jallevan.bag.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import launch.AppHost;
import stub.backend.BackendServer;

/** The "my" hub, reached as a user does: main screen -> portrait. */
@RunWith(RobolectricTestRunner.class)
public class ProPersonalCenterTest {

	private AppHost host;
	private ProPersonalCenter hub;

	@Before
	public void openHub() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		host.current().findViewById(R.id.user_head_icon).performClick();
		hub = host.waitForScreen(ProPersonalCenter.class, 10000);
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void showsTheAccountFromTheServer() {
		assertTrue(host.waitFor(() -> host.screenText().contains("张伟"), 10000));
		JSONObject scores = BackendServer.data().getJSONObject("userScores");
		int points = scores == null ? 0 : scores.getIntValue("10001");
		String text = host.screenText();
		assertTrue(text, text.contains("积分 | " + (double) points + " | 排名 | 1 |"));
		assertEquals(R.drawable.men_blue, shadowOf(((ImageView) hub.findViewById(R.id.gender_icon)).getDrawable())
				.getCreatedFromResId());
	}

	@Test
	public void eachLinkOpensItsScreen() {
		Object[][] links = {
				{ R.id.pro_personal_header, NewPersonalCenterActivity.class, null },
				{ R.id.pro_personal_contacts, ContactsActivity.class, null },
				{ R.id.pro_label_focus, FocusListActivity.class, null },
				{ R.id.pro_label_collection, PersonalListActivity.class, "my_favorite_action" },
				{ R.id.pro_label_share, SharedListActivity.class, null },
				{ R.id.pro_label_review, KnowledgeCommentActivity.class, "com.dorredex.bag.personal.comment" },
				{ R.id.pro_personal_sys_msg, ProclamationActivity.class, null },
				{ R.id.pro_label_calender, PersonalListActivity.class, "study_canlendar_action" },
				{ R.id.pro_label_history, PersonalListActivity.class, "study_hirysto_action" },
				{ R.id.pro_label_offline, DownloadListActivity.class, null },
				{ R.id.pro_personal_test_video, TestActivity.class, null },
				{ R.id.pro_personal_sys_setting, SettingsActivity.class, null } };
		for (Object[] link : links) {
			host.waitForScreen(ProPersonalCenter.class, 10000).findViewById((Integer) link[0]).performClick();
			@SuppressWarnings("unchecked")
			Activity screen = host.waitForScreen((Class<? extends Activity>) link[1], 10000);
			Intent intent = screen.getIntent();
			assertEquals(link[2], intent.getAction());
			screen.finish();
		}
		// closed screens are let go as the next one opens: at most the last closed is still listed
		int closed = 0;
		for (Activity listed : BagApplication.getInstance().getActivities()) {
			closed += listed.isFinishing() ? 1 : 0;
		}
		assertTrue("closed screens still listed: " + closed, closed <= 1);
	}
}
