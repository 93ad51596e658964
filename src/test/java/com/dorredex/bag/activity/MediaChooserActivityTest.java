package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import com.dorredex.bag.mediachooser.DeviceMedia;
import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import launch.AppHost;

/** A local video for a micro-course: the video folders of the media store, one folder's videos, one picked. */
@RunWith(RobolectricTestRunner.class)
public class MediaChooserActivityTest {

	@Test
	public void videoOfAFolderIsHandedToTheForm() throws Exception {
		DeviceMedia.install();
		File clip = DeviceMedia.video("Movies", "clip.mp4");
		DeviceMedia.video("DCIM", "v.mp4");
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		WebControlCardActivity card = host.open(new Intent(host.current(), WebControlCardActivity.class), -1);
		card.addKP("7", "1", "advice", "2");
		host.waitForScreen(UploadActivity.class, 2000).findViewById(R.id.local_video_tv).performClick();

		MediaChooserActivity chooser = host.waitForScreen(MediaChooserActivity.class, 2000);
		assertEquals("选择视频 | DCIM | Movies |", host.screenText());
		ImageChooserActivityTest.tap((GridView) chooser.bucketFragment.getView(), 1);
		host.idle(100);
		assertEquals("选择视频 | clip.mp4 |", host.screenText());
		chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.idle(100);
		assertFalse(chooser.isFinishing());
		assertEquals("选择视频 | DCIM | Movies |", host.screenText());
		ImageChooserActivityTest.tap((GridView) chooser.bucketFragment.getView(), 1);
		host.idle(100);
		ImageChooserActivityTest.tap((GridView) chooser.videoFragment.getView(), 0);

		host.waitForScreen(UploadActivity.class, 2000);
		assertEquals(6, shadowOf(chooser).getResultCode());
		assertEquals(clip.getPath(), shadowOf(chooser).getResultIntent().getStringExtra("videoPath"));
	}
}
