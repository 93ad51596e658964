package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.DownloadItem;
import com.dorredex.bag.database.DownloadDao;
import com.dorredex.bag.database.DownloadDbHelper;
import com.dorredex.bag.util.FileUtils;
import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;

import launch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

import stub.backend.BackendServer;

/** Downloading a point from its row in the knowledge feed. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeFragmentDownloadTest {

	private AppHost host;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		FileUtils.deleteRecursive(new File(ConstantValue.KP_IMG_CACHE));
		host = AppHost.loggedIn("13800000001", "abc123");
	}

	@After
	public void tearDown() {
		host.close();
	}

	static List<DownloadItem> rows(AppHost host) {
		DownloadDbHelper db = new DownloadDbHelper(host.current());
		List<DownloadItem> rows = new DownloadDao().queryDownloads(db.getReadableDatabase(),
				BagApplication.getSPNormal().getUserId());
		db.close();
		return rows;
	}

	@Test
	public void rowDownloadAsksOnTheMobileNetworkThenKeepsThePoint() {
		KnowledgeFragment feed = KnowledgeFragmentTest.openFeed(host);
		feed.listView.getChildAt(1).findViewById(R.id.kp_download_icon_iv).performClick(); // point 103
		host.idle(300);
		assertTrue(host.screenText().contains("当前网络状态为移动网络,会耗费大量流量，是否继续缓存"));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(host.waitFor(() -> rows(host).size() == 1 && rows(host).get(0).getState() == 5, 5000));
		assertEquals("客户投诉处理标杆案例", rows(host).get(0).getTitle());
		assertTrue(FileUtils.readText(ConstantValue.KP_IMG_CACHE + "103/kpInfo").contains("一次投诉如何变成长期合作"));
	}

	@Test
	@Config(qualifiers = "h1200dp") // tall enough to show two points' rows
	public void twoQuickTapsOnWifiKeepBothPoints() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		KnowledgeFragment feed = KnowledgeFragmentTest.openFeed(host);
		View first = feed.listView.getChildAt(1).findViewById(R.id.kp_download_icon_iv); // point 103
		View second = feed.listView.getChildAt(2).findViewById(R.id.kp_download_icon_iv);
		first.performClick();
		second.performClick();
		assertTrue(host.waitFor(() -> rows(host).size() == 2, 5000));
		assertTrue(FileUtils.readText(ConstantValue.KP_IMG_CACHE + "103/kpInfo").contains("一次投诉如何变成长期合作"));
	}
}
