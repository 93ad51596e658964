package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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

	@Test
	public void offlinePointShowsItsTitleAndTheServersTextAndSharesTheLink() throws Exception {
		// the offline copy as the download job leaves it: the point's list entry, no "ret"
		File info = new File(ConstantValue.KP_IMG_CACHE + "105/kpInfo");
		info.getParentFile().mkdirs();
		Files.write(info.toPath(), ("{\"kpID\":105,\"title\":\"灭火器怎么用\",\"summary\":\"提、拔、握、压四步\","
				+ "\"content\":\"\",\"videoURL\":\"\",\"isRead\":2}").getBytes(StandardCharsets.UTF_8));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowledgeDetailActivity.class);
		Bundle extras = new Bundle();
		extras.putInt("kpid", 105);
		extras.putString("title", "灭火器怎么用");
		intent.putExtras(extras);
		intent.setAction("com.dorredex.bag.download.study");
		final KnowledgeDetailActivity detail = host.open(intent, -1);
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

	static GridView grid(View view) {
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
