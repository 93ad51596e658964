package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.database.DownloadDao;
import com.dorredex.bag.database.DownloadDbHelper;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.service.RemoteService;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.FileUtils;
import com.jallevan.bag.ActivityState;
import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;
import com.jallevan.bag.RemoteServiceStub;

import launch.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stub.backend.BackendServer;

/** My downloads, from the personal centre: the two lists, offline reading, deleting. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {

	private AppHost host;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		FileUtils.deleteRecursive(new File(ConstantValue.KP_IMG_CACHE)); // a path fixed when the first test ran
		host = AppHost.loggedIn("13800000001", "abc123");
	}

	private DownloadListActivity openList() {
		host.current().findViewById(R.id.user_head_icon).performClick();
		host.waitForScreen(ProPersonalCenter.class, 2000).findViewById(R.id.pro_label_offline).performClick();
		return host.waitForScreen(DownloadListActivity.class, 2000);
	}

	private int rows() {
		DownloadDbHelper db = new DownloadDbHelper(host.current());
		int n = new DownloadDao().queryDownloads(db.getReadableDatabase(), BagApplication.getSPNormal().getUserId()).size();
		db.close();
		return n;
	}

	@Test
	public void finishedDownloadOpensOfflineAndDeleteAllClearsIt() {
		KpDetailActivity.launch(host.current(), 101, null);
		KpDetailActivity detail = host.waitForScreen(KpDetailActivity.class, 3000);
		host.waitFor(() -> detail.kpDetail != null, 5000);
		detail.findViewById(R.id.detail_bottom_download_icon).performClick();
		host.idle(300);
		ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
		host.waitFor(() -> new File(ConstantValue.KP_IMG_CACHE + 101, "101-ld.mp4").exists(), 5000);
		detail.finish();
		host.idle(300);

		DownloadListActivity list = openList();
		assertTrue(host.waitFor(() -> host.screenText().contains("已完成（1） | 全部删除 | 安全生产第一课"), 3000));
		shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListView done = (ListView) list.findViewById(R.id.lv_download_downloaded_list);
		done.performItemClick(done.getChildAt(0), 0, 0);
		Activity offline = host.waitForScreen(KpDetailActivity.class, 2000);
		assertEquals("com.dorredex.bag.download.study", offline.getIntent().getAction());
		assertTrue(host.waitFor(() -> host.screenText().contains("一、穿戴好劳保用品。"), 3000));
		offline.finish();
		host.idle(300);

		host.waitForScreen(DownloadListActivity.class, 1000).findViewById(R.id.tv_download_all_delete).performClick();
		host.idle(300);
		ShadowDialog.getLatestDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
		host.idle(300);
		assertEquals(0, rows());
		assertFalse(new File(ConstantValue.KP_IMG_CACHE + 101).exists());
		assertTrue(host.screenText().contains("还没有离线的知识点"));
	}

	@Test
	public void waitingDownloadRemovedByLongPressIsNotDownloaded() throws Exception {
		final ActivityState[] service = new ActivityState[1];
		host.current().bindService(new Intent(host.current(), RemoteService.class), new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service[0] = RemoteServiceStub.asInterface(binder);
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		host.waitFor(() -> service[0] != null, 2000);
		KnowledgeEngine engine = BeanFactory.getImpl(KnowledgeEngine.class);
		JSONObject first = JSON.parseObject(engine.getKpDownloadInfor(101, 1)).getJSONObject("kpData");
		JSONObject second = JSON.parseObject(engine.getKpDownloadInfor(104, 1));
		DownloadListActivity list;
		synchronized ("stub.backend.lock") { // the backend answers nothing meanwhile: the first download hangs
			service[0].startTask(first.getString("videoUrl"), "安全生产第一课", 101, null, null, "微课", null);
			service[0].startTask(second.getString("urlDL"), "叉车操作要点", 104, null, null, "百科", null);
			host.waitFor(() -> rows() == 2, 2000);
			list = openList();
			assertTrue(host.waitFor(() -> host.screenText().contains("离线中（2）"), 2000));
			assertTrue(host.screenText().contains("安全生产第一课 | 微课 | 下载中"));
			assertTrue(host.screenText().contains("叉车操作要点 | 百科 | 等待中"));
			ListView running = (ListView) list.findViewById(R.id.lv_download_downloading_list);
			running.getOnItemLongClickListener().onItemLongClick(running, running.getChildAt(1), 1, 1);
			host.idle(100);
			assertFalse(host.screenText().contains("叉车操作要点"));
			assertEquals(1, rows());
		}
		assertTrue(host.waitFor(() -> host.screenText().contains("已完成（1） | 全部删除 | 安全生产第一课"), 5000));
		// a download queued now runs after the removed row's job, which writes nothing
		service[0].startTask(null, "灭火器怎么用", 105, null, null, "百问", null);
		assertTrue(host.waitFor(() -> host.screenText().contains("已完成（2）"), 5000));
		assertFalse(new File(ConstantValue.KP_IMG_CACHE + 104).exists());
	}
}
