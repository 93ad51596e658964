package com.dorredex.bag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dorredex.bag.view.custom.SmoothImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import launch.AppHost;

/** The game's picture full screen: loaded from the server, zooms in, and a tap zooms it out and closes. */
@RunWith(RobolectricTestRunner.class)
public class PictureViewPagerActivityTest {

	@Test
	public void pictureZoomsOutAndClosesOnTap() {
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		ArrayList<String> paths = new ArrayList<String>();
		paths.add("http://app.example/BagServer/files/avatar/10001.png");
		// what GameActivity sends when its picture is tapped
		PictureViewPagerActivity viewer = host.open(new Intent(host.current(), PictureViewPagerActivity.class)
				.putStringArrayListExtra("paths", paths).putExtra("position", 0), -1);
		SmoothImageView picture = (SmoothImageView) viewer.getWindow().getDecorView().findViewWithTag(0);
		assertTrue(host.waitFor(() -> picture.getDrawable() != null, 3000));
		assertEquals("1/1 |", host.screenText());

		// Robolectric draws no frames: the test draws the picture as the screen would
		Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		picture.draw(screen);
		host.idle(400);
		picture.performClick();
		picture.draw(screen);
		host.waitForScreen(HonorMainActivity.class, 2000);
		assertTrue(viewer.isFinishing());
	}
}
