package com.dorredex.bag.recorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.dorredex.bag.activity.UploadActivity;
import com.dorredex.bag.activity.WebControlCardActivity;
import com.dorredex.bag.mediachooser.DeviceMedia;
import com.jallevan.bag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import launch.AppHost;

/** Recording a video for a micro-course: the camera, the recorder, the media scan and the path handed back. */
@RunWith(RobolectricTestRunner.class)
public class MediaRecoderActivityTest {
	AppHost host;

	/** A phone with a back camera and its recording profiles; frames are drawn only as time passes. */
	@Before
	public void device() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
				ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2, 12000000, 30, 1280, 720, 3, 128000, 48000, 2));
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
				ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 720, 480, 3, 96000, 48000, 2));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		ShadowChoreographer.setPaused(true);
		DeviceMedia.install();
		host = AppHost.loggedIn("13800000001", "abc123");
	}

	/** The micro-course form of a control card, then its "录制视频". */
	private MediaRecoderActivity openRecorder() {
		WebControlCardActivity card = host.open(new Intent(host.current(), WebControlCardActivity.class), -1);
		card.addKP("7", "1", "advice", "2");
		host.waitForScreen(UploadActivity.class, 2000).findViewById(R.id.record_video_tv).performClick();
		return host.waitForScreen(MediaRecoderActivity.class, 2000);
	}

	@Test
	public void recordedVideoIsScannedAndHandedToTheForm() throws Exception {
		MediaRecoderActivity recorder = openRecorder();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		recorder.findViewById(R.id.videorecord_control_btn).performClick();
		host.idle(2500);
		assertEquals("04:58", recorder.timeLabel.getText().toString());
		Files.write(new File(recorder.outputPath).toPath(), new byte[4096]); // what the camera's encoder writes
		recorder.findViewById(R.id.record_done_tv).performClick();

		host.waitForScreen(UploadActivity.class, 2000);
		assertEquals(4, shadowOf(recorder).getResultCode());
		String path = shadowOf(recorder).getResultIntent().getStringExtra("videoPath");
		assertEquals(recorder.outputPath, path);
		assertTrue(path, path.matches(".*/Bag/video/\\d{8}_\\d{6}\\.mp4"));
		assertTrue(host.waitFor(() -> DeviceMedia.scanned.contains(path), 2000));
	}

	@Test
	public void chosenDurationCountsDownAndItsEndHandsTheVideoOver() {
		MediaRecoderActivity recorder = openRecorder();
		recorder.findViewById(R.id.video_duration_iv).performClick();
		PopupWindow durations = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		durations.getContentView().findViewById(R.id.duration_ten_minute).performClick();
		assertEquals("10:00", recorder.timeLabel.getText().toString());
		recorder.findViewById(R.id.videorecord_control_btn).performClick();
		host.idle(2500);
		assertEquals("09:58", recorder.timeLabel.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
		assertEquals("09:00", recorder.timeLabel.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(537));
		assertEquals("00:03", recorder.timeLabel.getText().toString());
		host.idle(5000);
		host.waitForScreen(UploadActivity.class, 1000);
		assertEquals("00:00", recorder.timeLabel.getText().toString());
		assertEquals(4, shadowOf(recorder).getResultCode());
		assertEquals(recorder.outputPath, shadowOf(recorder).getResultIntent().getStringExtra("videoPath"));
	}

	@Test
	public void backWhileRecordingAsksBeforeDiscarding() throws Exception {
		MediaRecoderActivity recorder = openRecorder();
		recorder.findViewById(R.id.videorecord_control_btn).performClick();
		host.idle(500);
		File video = new File(recorder.outputPath);
		Files.write(video.toPath(), new byte[4096]);
		recorder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		recorder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.idle(100);
		assertFalse(recorder.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		host.waitForScreen(UploadActivity.class, 2000);
		assertFalse(video.exists());
		assertEquals(0, shadowOf(recorder).getResultCode());
	}
}
