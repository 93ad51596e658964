package com.dorredex.bag.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.database.UploadLogManager;
import com.dorredex.bag.provider.FileTransferProvider;
import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;

import launch.AppHost;
import stub.backend.BackendServer;
import stub.upload.UploadServer;

/** My shares: the server's list of my points, delete, re-edit, and resuming an upload. */
@RunWith(RobolectricTestRunner.class)
public class SharedListActivityTest {

	/** From the main screen: the portrait opens my page, whose share entry opens the list. */
	private static SharedListActivity openMyShares(AppHost host, final int rows) {
		host.current().findViewById(R.id.user_head_icon).performClick();
		host.idle(100);
		host.current().findViewById(R.id.pro_label_share).performClick();
		final SharedListActivity list = host.waitForScreen(SharedListActivity.class, 2000);
		assertTrue(host.screenText(), host.waitFor(() -> list.adapter != null && list.adapter.getCount() == rows
				&& list.serviceBound, 5000));
		host.idle(100);
		return list;
	}

	/** The list row whose title is this text. */
	private static int row(SharedListActivity list, String title) {
		ListView view = (ListView) list.findViewById(R.id.lv_shared_success_list);
		for (int i = 0; i < view.getChildCount(); i++) {
			if (title.equals(((android.widget.TextView) view.getChildAt(i).findViewById(R.id.upload_title_tv)).getText().toString())) {
				return i;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static Cursor log(String title) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(FileTransferProvider.contentUri,
				null, "title = ?", new String[] { title }, null);
		assertTrue(cursor.moveToFirst());
		return cursor;
	}

	@Test
	public void anUploadLogFromVersionTwoIsUpgradedOnUpdate() {
		// the upload log as version 2 of the app left it, with one upload in state 1
		File file = RuntimeEnvironment.getApplication().getDatabasePath("file_uploadCOMMON");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table 'upload_log' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'title' TEXT, 'content' TEXT,"
				+ " 'type' INTEGER, 'state' INTEGER, 'user_id' INTEGER, 'upload_rate' TEXT, 'upload_len' TEXT,"
				+ " 'upload_error' INTEGER, 'kp_id' INTEGER, 'img_url' TEXT, 'node' TEXT, 'time' TEXT, 'address' TEXT,"
				+ " 'port' TEXT, 'data_1' TEXT, 'data_2' TEXT, 'data_3' TEXT, 'data_4' TEXT, 'data_5' TEXT)");
		old.execSQL("insert into upload_log (title, state, user_id) values ('旧版本的上传', 1, 10001)");
		old.setVersion(2);
		old.close();

		ShareSteps.login();
		Cursor row = log("旧版本的上传");
		assertEquals(2, row.getInt(row.getColumnIndex("state")));
		assertTrue(row.getColumnIndex("keyWords") != -1);
		row.close();
	}

	@Test
	public void myPointsComeFromTheServerAndDeletableOnesAreDeleted() {
		AppHost host = ShareSteps.login();
		SharedListActivity list = openMyShares(host, 3);
		String text = host.screenText();
		assertTrue(text, text.contains("设备点检的三个要点 | 微课 | 审核通过 | 仓库温湿度怎么管 | 百科 | 未通过 | 李娜的客户回访 | 标杆案例 | 审核中"));
		ListView view = (ListView) list.findViewById(R.id.lv_shared_success_list);

		int approved = row(list, "设备点检的三个要点");
		view.performItemClick(view.getChildAt(approved), approved, list.adapter.getItemId(approved));
		assertEquals(901, host.waitForScreen(KpDetailActivity.class, 1000).getIntent().getIntExtra("kpId", 0));
		host.current().finish();
		host.waitForScreen(SharedListActivity.class, 1000);

		int undeletable = row(list, "李娜的客户回访");
		view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(undeletable), undeletable,
				list.adapter.getItemId(undeletable));
		host.idle(100);
		ShareSteps.tapDialog(host, "确定");
		assertTrue(host.waitFor(() -> "这个知识点不可以删除哦~".equals(ShadowToast.getTextOfLatestToast()), 3000));

		int deletable = row(list, "设备点检的三个要点");
		view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(deletable), deletable,
				list.adapter.getItemId(deletable));
		host.idle(100);
		ShareSteps.tapDialog(host, "确定");
		assertTrue(host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertTrue(host.waitFor(() -> list.adapter.getCount() == 2, 3000));

		// at the end of the list the next page is asked for, and the server has no more
		shadowOf(view).getOnScrollListener().onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(host.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertEquals(2, list.currentPage);
		assertEquals(3, BackendServer.data().getJSONArray("sharedKps").size());
		assertNull(findKp(901));
	}

	@Test
	public void rejectedPointIsReEditedAndItsNewPictureUploaded() throws Exception {
		AppHost host = ShareSteps.login();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		SharedListActivity list = openMyShares(host, 3);
		ListView view = (ListView) list.findViewById(R.id.lv_shared_success_list);
		int rejected = row(list, "仓库温湿度怎么管");
		view.performItemClick(view.getChildAt(rejected), rejected, list.adapter.getItemId(rejected));

		WikiUploadActivity form = host.waitForScreen(WikiUploadActivity.class, 3000);
		assertEquals("baike_case", form.getIntent().getAction());
		assertEquals("仓库温湿度怎么管", form.titleText.getText().toString());
		form.findViewById(R.id.local_pic_tv).performClick();
		host.idle(100);
		File picture = ShareSteps.file("wsd2.png", 4000);
		ShareSteps.answer(host, Activity.RESULT_OK, new Intent().putExtra("images", picture.getPath()));
		ShareSteps.tapDialog(host, "否");
		form.findViewById(R.id._publish_btn).performClick();
		final SetKeyWordActivity keywords = host.waitForScreen(SetKeyWordActivity.class, 2000);
		assertTrue(host.waitFor(() -> keywords.keywordAdapter.getKeywordCount() == 2, 3000));
		keywords.findViewById(R.id.kp_publish_btn).performClick();

		host.waitForScreen(SharedListActivity.class, 3000);
		assertTrue(host.waitFor(() -> UploadServer.storedFile("wsd2.png") != null
				&& UploadServer.storedFile("wsd2.png").length() == 4000, 5000));
		JSONObject kp = findKp(902);
		assertEquals("wsd2.png;", kp.getString("fileURL"));
		assertEquals("仓库;温湿度", kp.getString("keyWords"));
	}

	@Test
	public void pausedUploadResumesFromWhereTheServerStoppedAndGoesToAudit() throws Exception {
		AppHost host = ShareSteps.login();
		File video = ShareSteps.file("half.mp4", 200000);
		String sourceid = sendFirstBytes(video, 80000);
		seedInterruptedLog("断点续传的视频", video, sourceid, 12);
		SharedListActivity list = openMyShares(host, 4);
		ListView view = (ListView) list.findViewById(R.id.lv_shared_success_list);
		// the draft's start creates the point, then resumes its upload where the server stopped
		view.getChildAt(row(list, "断点续传的视频")).findViewById(R.id.start_pause).performClick();
		assertTrue(host.waitFor(() -> UploadServer.bytesReceived(sourceid) == 200000, 5000));
		assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(UploadServer.storedFile(sourceid).toPath()));
		final NotificationManager notices = (NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(host.waitFor(() -> "所有知识点已上传完成".equals(shadowOf(shadowOf(notices).getNotification(156)).getContentTitle()), 3000));
		Notification done = shadowOf(notices).getNotification(156);
		assertEquals(SharedListActivity.class.getName(),
				shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(host.screenText(), host.waitFor(() -> host.screenText().contains("断点续传的视频 | 微课 | 审核中"), 5000));
		assertEquals(1, BackendServer.data().getJSONArray("sharedKps").getJSONObject(4).getIntValue("status"));
	}

	@Test
	public void resumingWithTheLocalFileGoneKeepsTheError() throws Exception {
		AppHost host = ShareSteps.login();
		File video = ShareSteps.file("gone.mp4", 1000);
		seedInterruptedLog("文件已删除", video, "", 5);
		assertTrue(video.delete());
		seedInterruptedLog("排队中的视频", ShareSteps.file("queued.mp4", 1000), "", 8);
		SharedListActivity list = openMyShares(host, 5);
		int row = row(list, "文件已删除");
		assertTrue(host.screenText().contains("文件已删除 | 微课 | 网络读写出错"));
		ListView view = (ListView) list.findViewById(R.id.lv_shared_success_list);
		// a waiting upload's icon takes no tap
		assertFalse(view.getChildAt(row(list, "排队中的视频")).findViewById(R.id.start_pause).isClickable());
		view.getChildAt(row).findViewById(R.id.start_pause).performClick();
		host.idle(1000);
		assertEquals("本地文件有误或已被删除", ShadowToast.getTextOfLatestToast());
		Cursor cursor = log("文件已删除");
		assertEquals(5, cursor.getInt(cursor.getColumnIndex("state")));
		cursor.close();
	}

	/** Sends the first bytes of a file to the upload stand-in, as an upload cut off there would; its sourceid. */
	private static String sendFirstBytes(File file, int count) throws Exception {
		Socket socket = new Socket(System.getProperty("stub.ip", "127.0.0.1"), UploadServer.PORT);
		OutputStream out = socket.getOutputStream();
		out.write(("Content-Length=" + file.length() + ";filename=" + file.getName() + ";sourceid=;kpid=905;absPath=x\r\n")
				.getBytes("UTF-8"));
		InputStream in = socket.getInputStream();
		StringBuilder reply = new StringBuilder();
		for (int c; (c = in.read()) != '\n'; ) {
			reply.append((char) c);
		}
		out.write(Files.readAllBytes(file.toPath()), 0, count);
		socket.close();
		String sourceid = reply.substring("sourceid=".length(), reply.indexOf(";"));
		long end = System.currentTimeMillis() + 3000;
		while (UploadServer.bytesReceived(sourceid) < count && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		return sourceid;
	}

	/**
	 * The rows an upload that broke off with an I/O error leaves (error 3, the file's sourceid), in
	 * this log state (5 error, 8 waiting, 12 draft: its point not created yet), written through the
	 * app's own upload log manager.
	 */
	private static void seedInterruptedLog(String title, File file, String sourceid, int state) {
		UploadLogManager logs = UploadLogManager.getInstance();
		int userId = BagApplication.getSPNormal().getUserId();
		Long id = logs.insertDraft(state, title, "视频说明", 2, userId, System.currentTimeMillis(), file.getPath(), 11,
				null, null, null, null, "视频", -1, -1, file.getName() + ";", 0, -1, null, null, null);
		logs.addUploadFiles(new String[] { file.getPath() }, id, sourceid, state, -1);
		logs.updateLogTarget(id, 905, null, UploadServer.PORT);
		logs.updateFileTargets(id, 905, null, UploadServer.PORT);
		ContentValues error = new ContentValues();
		error.put("upload_error", 3);
		error.put("upload_rate", "40.0");
		RuntimeEnvironment.getApplication().getContentResolver().update(
				Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/id/" + id), error, null, null);
	}

	private static JSONObject findKp(int kpID) {
		for (Object kp : BackendServer.data().getJSONArray("sharedKps")) {
			if (((JSONObject) kp).getIntValue("kpID") == kpID) {
				return (JSONObject) kp;
			}
		}
		return null;
	}
}
