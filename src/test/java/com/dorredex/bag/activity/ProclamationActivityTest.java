package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.dorredex.bag.bean.PushNotice;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.util.DbHelper;
import com.jallevan.bag.R;

import launch.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.backend.BackendServer;

/** Announcements and the push history, opened from the main screen's notice card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ProclamationActivityTest {

	private AppHost host;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		host = AppHost.loggedIn("13800000001", "abc123");
		assertTrue(host.waitFor(() -> host.screenText().contains("新仓库启用通知"), 10000));
		HonorMainActivityTest.settle(host);
	}

	@Test
	public void announcementsListed_openingOneMarksItRead() {
		HonorMainActivityTest.click(HonorMainActivityTest.find(host.current().getWindow().getDecorView(), "查看更多消息"));
		host.waitForScreen(ProclamationActivity.class, 10000);
		assertTrue(host.waitFor(() -> host.screenText().contains("【知识库上线新课程】"), 10000));
		assertTrue(host.screenText().contains("【五一放假安排】"));
		HonorMainActivityTest.click(HonorMainActivityTest.find(host.current().getWindow().getDecorView(), "【知识库上线新课程】"));
		assertTrue(host.waitFor(() -> read().contains(2), 10000));
		assertEquals(1, read().size());
	}

	@Test
	public void pushHistoryListsOtherNotices_eachOpensItsScreen() {
		net.tsz.afinal.FinalDb db = DbHelper.initFinalDb(RuntimeEnvironment.getApplication());
		db.save(HonorMainActivityTest.notice(1, "公告", "本周五消防演练"));
		PushNotice topic = HonorMainActivityTest.notice(9, "话题", "有人回复了你的话题");
		topic.setContentID(42);
		db.save(topic);
		ProclamationActivity history = pushHistory();
		assertEquals(1, ((ViewPager) history.findViewById(R.id.proclamation_main_pager)).getCurrentItem());
		assertTrue(host.waitFor(() -> host.screenText().contains("有人回复了你的话题"), 10000));
		assertTrue(!host.screenText().contains("本周五消防演练"));
		HonorMainActivityTest.click(HonorMainActivityTest.find(history.getWindow().getDecorView(), "有人回复了你的话题"));
		Intent opened = host.waitForScreen(WebGroupActivity.class, 10000).getIntent();
		assertEquals("topic_detail", opened.getAction());
		assertEquals(42, opened.getIntExtra("topicId", 0));
	}

	@Test
	public void newVersionInThePushHistoryChecksForAnUpdate() {
		DbHelper.initFinalDb(RuntimeEnvironment.getApplication()).save(HonorMainActivityTest.notice(3, "新版本", "云书包2.0发布了"));
		ProclamationActivity history = pushHistory();
		assertTrue(host.waitFor(() -> host.screenText().contains("云书包2.0发布了"), 10000));
		HonorMainActivityTest.click(HonorMainActivityTest.find(history.getWindow().getDecorView(), "云书包2.0发布了"));
		// the release the backend offers (version 2.0) is newer than the installed one
		assertTrue(host.waitFor(() -> host.screenText().contains("[dialog] 2.0"), 10000));
	}

	/** The push history tab, as a feedback notice on the main screen opens it. */
	private ProclamationActivity pushHistory() {
		Intent intent = new Intent("com.dorredex.bag.push.history");
		intent.setClass(host.current(), ProclamationActivity.class);
		host.current().startActivity(intent);
		return host.waitForScreen(ProclamationActivity.class, 10000);
	}

	private static JSONArray read() {
		JSONArray read = BackendServer.data().getJSONObject("microNoticeReads").getJSONArray("10001");
		return read == null ? new JSONArray() : read;
	}
}
