package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;

import launch.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.backend.BackendServer;

/** The older native detail screen, as the downloads list opens an offline point without "ret". */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeDetailActivityTest {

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

	/** Opens the point 105 as the downloads list does for an offline copy without "ret". */
	private KnowledgeDetailActivity openOffline(String videoUrl) throws Exception {
		// the offline copy as the download job leaves it: the point's list entry, no "ret"
		File info = new File(ConstantValue.KP_IMG_CACHE + "105/kpInfo");
		info.getParentFile().mkdirs();
		Files.write(info.toPath(), ("{\"kpID\":105,\"title\":\"灭火器怎么用\",\"summary\":\"提、拔、握、压四步\","
				+ "\"content\":\"\",\"videoURL\":\"" + videoUrl + "\",\"isRead\":2}").getBytes(StandardCharsets.UTF_8));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowledgeDetailActivity.class);
		Bundle extras = new Bundle();
		extras.putInt("kpid", 105);
		extras.putString("title", "灭火器怎么用");
		intent.putExtras(extras);
		intent.setAction("com.dorredex.bag.download.study");
		return host.open(intent, -1);
	}

	@Test
	public void offlinePointShowsItsTitleAndTheServersTextAndSharesTheLink() throws Exception {
		final KnowledgeDetailActivity detail = openOffline("");
		final TextView content = (TextView) detail.findViewById(R.id.tv_kp_detail_content_view);
		assertTrue(host.waitFor(() -> content.getText().toString().contains("拔掉保险销"), 5000));
		assertEquals("灭火器怎么用", ((TextView) detail.findViewById(R.id.tv_kp_detail_content_title_name)).getText().toString());

		shadowOf(detail).clickMenuItem(R.id.menu_kp_detail_share_to_wx);
		host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& grid(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()) != null, 5000);
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		GridView grid = grid(share.getWindow().getDecorView());
		grid.performItemClick(grid.getChildAt(1), 1, 1); // the timeline
		assertTrue(host.waitFor(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty(), 5000));
		String sent = ShadowLog.getLogsForTag("WXAPI").get(0).msg;
		// this screen appends the id to the link it gets as {"link": ...}
		assertTrue(sent, sent.contains("scene=timeline")
				&& sent.contains("url=http://bag.example/WeChat/kpShare.wc?platform=wechat&kpID=105"));
	}

	@Test
	public void studyPlanWithThePlatformPickersSetsTheReminder() throws Exception {
		KnowledgeDetailActivity detail = openOffline("");
		detail.findViewById(R.id.study_calendar_btn).performClick();
		detail.planDateView.performClick(); // the pickers open on today and now
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.idle(100);
		detail.plantimeView.performClick();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.idle(100);
		detail.planDateView.getRootView().findViewById(R.id.plan_dialog_ok_text).performClick();
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		assertTrue(host.waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null, 3000));
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		host.idle(300);
		Notification reminder = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("灭火器怎么用", reminder.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void downloadedVideoPlaysFromItsFile() throws Exception {
		// the download keeps an mp4 without its suffix
		File video = new File(ConstantValue.KP_IMG_CACHE + "105/fire");
		video.getParentFile().mkdirs();
		Files.write(video.toPath(), new byte[] { 0 });
		final KnowledgeDetailActivity detail = openOffline("http://app.example/BagServer/files/kp/fire.mp4");
		assertTrue(host.waitFor(() -> detail.localVideoPath != null, 5000));
		detail.findViewById(R.id.im_knowlede_detail_play).performClick();
		assertTrue(host.waitFor(() -> host.current() != detail, 3000));
		assertEquals(ConstantValue.KP_IMG_CACHE + "105/fire.mp4", host.current().getIntent().getStringExtra("path"));
	}

	public static GridView grid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView found = grid(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
