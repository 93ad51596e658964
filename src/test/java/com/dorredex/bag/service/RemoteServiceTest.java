package com.dorredex.bag.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dorredex.bag.activity.KpDetailActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.DownloadItem;
import com.dorredex.bag.database.DownloadDao;
import com.dorredex.bag.database.DownloadDbHelper;
import com.dorredex.bag.util.FileUtils;
import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;

import launch.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stub.backend.BackendServer;

/** Downloading a knowledge point for offline use from its detail screen, through RemoteService. */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

	private AppHost host;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		FileUtils.deleteRecursive(new File(ConstantValue.KP_IMG_CACHE)); // a path fixed when the first test ran
		host = AppHost.loggedIn("13800000001", "abc123");
	}

	/** Opens the point as the feed does, taps the download icon and confirms on the mobile network. */
	private int download(int kpId) {
		KpDetailActivity.launch(host.current(), kpId, null);
		Activity detail = host.waitForScreen(KpDetailActivity.class, 3000);
		host.waitFor(() -> host.screenText().contains("安全生产第一课"), 5000);
		detail.findViewById(R.id.detail_bottom_download_icon).performClick();
		host.idle(300);
		assertTrue(host.screenText().contains("当前网络状态为移动网络,会耗费大量流量，是否继续缓存"));
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
		host.waitFor(() -> state(kpId) >= 4, 8000);
		return state(kpId);
	}

	private int state(int kpId) {
		DownloadDbHelper db = new DownloadDbHelper(host.current());
		List<DownloadItem> rows = new DownloadDao().queryUserKp(db.getReadableDatabase(),
				BagApplication.getSPNormal().getUserId(), kpId);
		db.close();
		return rows.isEmpty() ? 0 : rows.get(0).getState();
	}

	@Test
	public void detailDownloadKeepsFilesAndInfoOffline() {
		assertEquals(5, download(101));
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
		File dir = new File(ConstantValue.KP_IMG_CACHE + 101);
		assertEquals(200, new File(dir, "101.png").length());
		assertEquals(40044, new File(dir, "101-ld.mp4").length());
		assertTrue(FileUtils.readText(new File(dir, "kpInfo").getPath()).contains("\"ret\":1"));
	}

	@Test
	public void fileMissingOnTheServerMarksTheDownloadFailed() {
		new File(System.getProperty("stub.dir", "target"), "backend-files/kp/101-ld.mp4").delete();
		assertEquals(4, download(101));
		assertTrue(!new File(ConstantValue.KP_IMG_CACHE + 101, "101-ld.mp4").exists());
	}
}
