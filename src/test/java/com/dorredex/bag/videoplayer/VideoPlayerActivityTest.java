package com.dorredex.bag.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorredex.bag.activity.KpDetailActivity;
import com.jallevan.bag.R;

import io.vov.vitamio.widget.VideoView;

import launch.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;

import stub.backend.BackendServer;

/** The Vitamio player: a point's video from its detail screen, cached under /bag/.vCache. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

	private static final String LD = "http://app.example/BagServer/files/kp/101-ld.mp4";
	private static final String SD = "http://app.example/BagServer/files/kp/101-sd.mp4";
	private AppHost host;
	private File cache;

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		for (String url : new String[] { LD, SD }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		host = AppHost.loggedIn("13800000001", "abc123");
		cache = new File(Environment.getExternalStorageDirectory(), "bag/.vCache");
	}

	/** Opens the player as the detail screen would for point 101. */
	private VideoView open() {
		Intent intent = new Intent(host.current(), VideoPlayerActivity.class);
		intent.putExtra("path", LD);
		intent.putExtra("videoJson", "{\"LDTV\":\"" + LD + "\",\"SDTV\":\"" + SD + "\"}");
		intent.putExtra("hasMoreVideos", true);
		intent.putExtra("title", "安全生产第一课");
		host.current().startActivity(intent);
		VideoView video = (VideoView) host.waitForScreen(VideoPlayerActivity.class, 2000).findViewById(R.id.surface_video_view);
		assertTrue(host.waitFor(() -> video.isPlaying(), 3000));
		return video;
	}

	private static View withText(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void detailVideoPlaysThroughTheCacheAndSwitchesQuality() {
		KpDetailActivity.launch(host.current(), 101, null);
		KpDetailActivity detail = host.waitForScreen(KpDetailActivity.class, 3000);
		assertTrue(host.waitFor(() -> detail.findViewById(R.id.detail_video_play_iv) != null, 5000));
		detail.findViewById(R.id.detail_video_play_iv).performClick();
		host.idle(300);
		assertTrue(host.screenText().contains("当前网络状态为移动网络,会耗费大量流量，是否继续观看视频"));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		VideoPlayerActivity player = host.waitForScreen(VideoPlayerActivity.class, 2000);
		VideoView video = (VideoView) player.findViewById(R.id.surface_video_view);
		assertTrue(host.waitFor(() -> video.isPlaying() && new File(cache, "101-ld.mp4").length() == 40044, 3000));

		video.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		host.idle(100);
		assertTrue(host.screenText().contains("安全生产第一课 | 流畅 | 暂停"));
		withText(player.getWindow().getDecorView(), "流畅").performClick();
		host.idle(100);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(host.waitFor(() -> video.isPlaying() && new File(cache, "101-sd.mp4").length() == 60044, 3000));
		video.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		host.idle(100);
		assertTrue(host.screenText().contains("安全生产第一课 | 标清 | 暂停"));
	}

	@Test
	public void swipesAtTheEdgesSetVolumeAndBrightness() {
		VideoView video = open();
		VideoPlayerActivity player = (VideoPlayerActivity) host.current();
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		float right = player.screenWidth - 10;
		player.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, right, 400));
		player.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, right, 300));
		player.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, right, 200));
		player.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, right, 200));
		int expected = (int) (200f / player.screenHeight * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		assertEquals(expected, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		player.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 400));
		player.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 450));
		player.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 500));
		player.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 500));
		assertEquals(0.5f - 100f / player.screenHeight, player.getWindow().getAttributes().screenBrightness, 0.001f);
		host.idle(300);
		assertEquals(View.GONE, player.operationOverlay.getVisibility());
		assertTrue(video.isPlaying());
	}

	@Test
	public void fullCacheIsClearedExceptTheVideoPlayed() throws Exception {
		cache.mkdirs();
		RandomAccessFile big = new RandomAccessFile(new File(cache, "old.mp4"), "rw");
		big.setLength(2560L * 1024 * 1024); // sparse: 2.5 GB, past the 500 MB cap and past what an int holds
		big.close();
		new File(cache, ".nomedia").createNewFile();
		open();
		assertTrue(host.waitFor(() -> !new File(cache, "old.mp4").exists(), 2000));
		assertTrue(new File(cache, ".nomedia").exists());
		assertTrue(new File(cache, "101-ld.mp4").exists());
	}
}
