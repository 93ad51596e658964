package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import com.dorredex.bag.mediachooser.DeviceMedia;
import com.dorredex.bag.mediachooser.activity.PicSelectActivity;
import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import launch.AppHost;

/** The picture picker's album: folders of the media store, the pictures of one, back to the folders, one picked. */
@RunWith(RobolectricTestRunner.class)
public class ImageChooserActivityTest {

	static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void albumPicksOnePictureOfAFolder() throws Exception {
		DeviceMedia.install();
		DeviceMedia.picture("DCIM", "a.png");
		File shot = DeviceMedia.picture("Screenshots", "s.png");
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		WebControlCardActivity card = host.open(new Intent(host.current(), WebControlCardActivity.class), -1);
		card.addKP("7", "1", "advice", "31");
		host.waitForScreen(ImproveCaseActivity.class, 2000).findViewById(R.id.mod_before_pic_view1)
				.findViewById(R.id.mod_pic_thumb_icon_iv).performClick();
		PicSelectActivity picker = host.waitForScreen(PicSelectActivity.class, 2000);
		shadowOf(picker).clickMenuItem(1); // 相册

		ImageChooserActivity album = host.waitForScreen(ImageChooserActivity.class, 2000);
		assertEquals("选择图片 | Screenshots | DCIM |", host.screenText());
		tap((GridView) album.bucketFragment.getView(), 0);
		host.idle(100);
		assertEquals("选择图片 | s.png |", host.screenText());
		album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		album.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.idle(100);
		assertFalse(album.isFinishing());
		assertEquals("选择图片 | Screenshots | DCIM |", host.screenText());
		tap((GridView) album.bucketFragment.getView(), 0);
		host.idle(100);
		tap((GridView) album.imageFragment.getView(), 0);

		host.waitForScreen(ImproveCaseActivity.class, 2000);
		assertEquals(7, shadowOf(album).getResultCode());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(shot.getPath(), shadowOf(picker).getResultIntent().getStringExtra("images"));
		assertTrue(host.screenText().contains("是否裁剪图片"));
	}
}
