package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.jallevan.bag.R;

import launch.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import stub.backend.BackendServer;

/** The video of the HTML5 detail page, played in its VideoPlayFragment. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayFragmentTest {

	private static final String LD = "http://app.example/BagServer/files/kp/101-ld.mp4";

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(LD)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Test
	public void pageWithVideoPlaysItInTheFragment() {
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		host.current().startActivity(new Intent(host.current(), WebKpDetailActivity.class).putExtra("kpId", 101));
		WebKpDetailActivity page = host.waitForScreen(WebKpDetailActivity.class, 2000);
		WebView web = (WebView) page.findViewById(R.id.kp_detail_webview);
		// the page reports the point it shows, sign 1: it has a video
		((KpJsBridge) shadowOf(web).getJavascriptInterface("kpDetail")).getKPInfo("{\"sign\":1,\"title\":\"安全生产第一课\","
				+ "\"summary\":\"三件事\",\"isCollected\":0,\"videoSour\":\"{\\\"LDTV\\\":\\\"" + LD + "\\\"}\"}");
		host.idle(700);
		assertEquals(View.VISIBLE, page.findViewById(R.id.detail_video_view).getVisibility());
		page.findViewById(R.id.video_fragment_play_pause).performClick();
		assertTrue(host.waitFor(() -> page.videoFragment.videoView.isPlaying(), 3000));
		assertTrue(host.waitFor(() -> host.screenText().contains("00:01 | 01:00"), 3000));
		File cached = new File(Environment.getExternalStorageDirectory(), "bag/.vCache/101-ld.mp4");
		assertTrue(host.waitFor(() -> cached.length() == 40044, 2000));
	}
}
