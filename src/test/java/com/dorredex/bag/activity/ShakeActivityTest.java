package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import launch.AppHost;
import stub.backend.BackendServer;

/** Shake for a knowledge point, from the knowledge main screen's menu entry 摇一摇; the accelerometer is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private AppHost host;

	/** The knowledge main screen's tabs are singletons: the app is left so the next test gets them free. */
	@After
	public void leaveTheApp() {
		host.close();
	}

	@Before
	public void login() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		shadowOf(sensors).addSensor(accelerometer);
		// the shake sound (R.raw.shake) plays for half a second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		host = AppHost.loggedIn("13800000001", "abc123");
	}

	@Test
	public void shakeFindsAPointThatIsAddedToFavourites() {
		ShakeActivity shake = shake();
		assertTrue(host.screenText().contains("安全生产第一课 | 进入车间前必须知道的三件事"));
		assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		MediaPlayer player = ReflectionHelpers.getField(shake, "player");
		assertTrue(shadowOf(player).getState() != ShadowMediaPlayer.State.PREPARED); // started
		shake.resultLayout.performClick();
		shake.favoriteButton.performClick();
		assertTrue(host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertTrue(host.screenText().endsWith("已收藏 | 去收藏库 |"));
		assertEquals("[105,101]", BackendServer.data().getJSONObject("kpFavorites").getString("10001"));
		shake.toFavoritedButton.performClick();
		assertEquals("my_favorite_action", host.waitForScreen(PersonalListActivity.class, 3000).getIntent().getAction());
	}

	@Test
	public void shakenPointOpensItsDetail() {
		ShakeActivity shake = shake();
		shake.resultLayout.performClick();
		host.idle(100);
		shake.favoriteList.performItemClick(shake.favoriteList.getChildAt(0), 0, 0);
		assertEquals(101, host.waitForScreen(KpDetailActivity.class, 3000).getIntent().getIntExtra("kpId", 0));
	}

	@Test
	public void backFromTheFavouritePanelListensForShakesAgainAndKnowsThePointIsKept() {
		ShakeActivity shake = shake();
		shake.resultLayout.performClick();
		assertFalse(shadowOf(sensors).hasListener(shake.dialog));
		shake.favoriteButton.performClick();
		assertTrue(host.waitFor(() -> !shake.favoriteButton.isEnabled(), 3000));
		shake.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(sensors).hasListener(shake.dialog));
		assertEquals(View.VISIBLE, shake.shakeText.getVisibility());
		shake.resultLayout.performClick();
		shake.favoriteButton.performClick(); // enabled again, but the point is kept already: no request
		assertEquals("您已经收藏过了", ShadowToast.getTextOfLatestToast());
		assertEquals("[105,101]", BackendServer.data().getJSONObject("kpFavorites").getString("10001"));
	}

	@Test
	public void silentPhoneShakesWithoutSound() {
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		ShakeActivity shake = shake();
		assertNull(ReflectionHelpers.getField(shake, "player"));
		assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	/** Menu entry 摇一摇, then a shake of the phone; returns once the point is shown. */
	private ShakeActivity shake() {
		MenuSteps.tapMenuEntry(host, "摇一摇");
		ShakeActivity shake = host.waitForScreen(ShakeActivity.class, 3000);
		host.idle(100);
		// the detector compares readings at least 70 ms apart (clock time) and wants a fast change
		for (float[] values : new float[][] { { 0, 0, 9.8f }, { 60, 60, 9.8f } }) {
			try {
				Thread.sleep(80);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).setTimestamp(1).build());
		}
		assertTrue(host.waitFor(() -> shake.resultLayout.getVisibility() == View.VISIBLE, 3000));
		return shake;
	}
}
