package com.dorredex.bag.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ListView;

import com.dorredex.bag.activity.KpDetailActivity;
import com.dorredex.bag.videoplayer.widget.SurfaceVideoView;
import com.jallevan.bag.R;

import launch.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

/** The system player, which the detail screen opens while Vitamio's decoders are not unpacked. */
@RunWith(RobolectricTestRunner.class)
public class MyMediaPlayerActivityTest {

	private static final String SD = "http://app.example/BagServer/files/kp/101-sd.mp4";

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
	}

	@Test
	public void detailVideoPlaysOnTheSystemPlayerAndSwitchesDefinition() {
		for (String url : new String[] { "http://app.example/BagServer/files/kp/101-ld.mp4", SD }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			ReflectionHelpers.setField(shadow, "videoWidth", 320); // the frame size a decoder reports
			ReflectionHelpers.setField(shadow, "videoHeight", 240);
			players.add(shadow);
		});
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		new File(host.current().getDir("vitamio", 0), ".vitamio_ready").delete();
		KpDetailActivity.launch(host.current(), 101, null);
		KpDetailActivity detail = host.waitForScreen(KpDetailActivity.class, 3000);
		assertTrue(host.waitFor(() -> detail.findViewById(R.id.detail_video_play_iv) != null, 5000));
		detail.findViewById(R.id.detail_video_play_iv).performClick();
		host.idle(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

		MyMediaPlayerActivity player = host.waitForScreen(MyMediaPlayerActivity.class, 2000);
		SurfaceVideoView video = (SurfaceVideoView) player.findViewById(R.id.media_player_videoview);
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(video.getHolder()); // the window shows the surface
		}
		assertTrue(host.waitFor(() -> video.isPlaying(), 3000));

		long now = android.os.SystemClock.uptimeMillis();
		player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 150, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 150, 150, 0));
		host.idle(100);
		assertTrue(host.screenText().contains("安全生产第一课"));
		player.findViewById(R.id.mediacontroller_definition).performClick();
		host.idle(100);
		ListView definitions = player.definitionList;
		definitions.performItemClick(definitions.getChildAt(1), 1, 1);
		assertTrue(host.waitFor(() -> video.isPlaying(), 3000));
		assertEquals(DataSource.toDataSource(player, Uri.parse(SD)), players.get(players.size() - 1).getDataSource());
		assertEquals("标清", player.definitionButton.getText().toString());
	}
}
