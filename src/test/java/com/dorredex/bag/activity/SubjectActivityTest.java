package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dorredex.bag.view.dialog.KnowledgePointItemListener;
import com.jallevan.bag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import launch.AppHost;
import stub.backend.BackendServer;

/** Subjects: my list opens a subject's detail; a subject from a QR-code notice can be followed. */
@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {

	@Before
	public void freshData() throws Exception {
		BackendServer.ensureStarted();
		BackendServer.reset();
		// The rows' click listener is a process-wide singleton built on the first activity's
		// preferences, database and looper; each test is a new process, whose listener builds its own.
		Field instance = KnowledgePointItemListener.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static SubjectActivity open(AppHost host, Intent intent) {
		intent.setClass(host.current(), SubjectActivity.class);
		final SubjectActivity subject = host.open(intent, -1);
		host.waitFor(() -> subject.subjects != null || subject.detailSubject != null && subject.detailSubject.getKpList() != null,
				20000);
		host.idle(100);
		return subject;
	}

	@Test
	public void myListOpensTheSubjectAndItsPoints() {
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		final SubjectActivity list = open(host, new Intent().putExtra("startFlag", 1));
		assertTrue(host.screenText(), host.screenText().startsWith("我的专题 | 新员工安全入门"));

		list.mySubjectList.getChildAt(0).findViewById(R.id.subject_list_item_main).performClick();
		assertTrue(host.waitFor(() -> host.current() != list
				&& ((SubjectActivity) host.current()).knowledgePoints != null, 20000));
		SubjectActivity detail = (SubjectActivity) host.current();
		assertTrue(host.screenText(), host.screenText().contains("入职第一周要学完的安全知识 | 第1讲 | 安全生产第一课"));

		detail.knowledgeList.getChildAt(2).findViewById(R.id.subject_detail_item_main).performClick();
		KpDetailActivity point = host.waitForScreen(KpDetailActivity.class, 3000);
		assertEquals(105, point.getIntent().getIntExtra("kpId", 0));
	}

	@Test
	public void sessionEndedElsewhere_myListShowsAfterLoggingInAgain() {
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		// a login on another device gives the account a new token: the list is first answered "-2"
		ShareSteps.loginElsewhere();
		open(host, new Intent().putExtra("startFlag", 1));
		assertTrue(host.screenText(), host.screenText().startsWith("我的专题 | 新员工安全入门"));
	}

	@Test
	public void scannedSubjectCanBeFollowedOnce() {
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		Intent scan = new Intent().putExtra("is_scan", true).putExtra("startFlag", 2).putExtra("subject_id", 2);
		final SubjectActivity subject = open(host, scan);
		assertTrue(host.screenText(), host.screenText().startsWith("我的专题 | 仓储实务 | 4"));
		assertEquals(View.VISIBLE, subject.focusIcon.getVisibility());

		subject.focusIcon.performClick();
		assertTrue(host.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(View.INVISIBLE, subject.focusIcon.getVisibility());
		assertTrue(BackendServer.data().getJSONObject("subjectFollows").getJSONArray("10001").contains(2));

		open(host, scan);
		assertEquals(View.GONE, ((SubjectActivity) host.current()).focusIcon.getVisibility());
	}

	@Test
	public void unknownScannedSubjectSaysNoData() {
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		host.open(new Intent(host.current(), SubjectActivity.class).putExtra("is_scan", true).putExtra("startFlag", 2)
				.putExtra("subject_id", 99), -1);
		assertTrue(host.waitFor(() -> "没有相关数据".equals(ShadowToast.getTextOfLatestToast()), 20000));
	}
}
