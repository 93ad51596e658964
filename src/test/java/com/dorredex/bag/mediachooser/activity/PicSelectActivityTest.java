package com.dorredex.bag.mediachooser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorredex.bag.activity.ImproveCaseActivity;
import com.dorredex.bag.activity.WebControlCardActivity;
import com.dorredex.bag.mediachooser.DeviceMedia;
import com.jallevan.bag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import launch.AppHost;

/** Picking a picture for an improvement case: the grid of the media store's pictures and its camera tile. */
@RunWith(RobolectricTestRunner.class)
public class PicSelectActivityTest {

	@Test
	public void cameraTileTakesThePictureForTheCase() throws Exception {
		DeviceMedia.install();
		File picture = DeviceMedia.picture("DCIM", "a.png");
		AppHost host = AppHost.loggedIn("13800000001", "abc123");
		WebControlCardActivity card = host.open(new Intent(host.current(), WebControlCardActivity.class), -1);
		card.addKP("7", "1", "advice", "31");
		ImproveCaseActivity form = host.waitForScreen(ImproveCaseActivity.class, 2000);
		form.findViewById(R.id.mod_before_pic_view1).findViewById(R.id.mod_pic_thumb_icon_iv).performClick();

		PicSelectActivity picker = host.waitForScreen(PicSelectActivity.class, 2000);
		GridView grid = (GridView) picker.findViewById(R.id.pic_select_grid);
		assertEquals(2, grid.getAdapter().getCount());
		ImageView tile = (ImageView) grid.getChildAt(1).findViewById(R.id.child_image);
		int pixel = BitmapFactory.decodeFile(picture.getPath()).getPixel(10, 10);
		assertTrue(host.waitFor(() -> ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(10, 10) == pixel, 2000));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		host.idle(100);
		Intent camera = host.outsideStarts().get(host.outsideStarts().size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// the camera app saves the photo where it was asked to and reports success
		Files.copy(Paths.get("stubs/data/files/avatar/10001.png"), Paths.get(photo));
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);

		host.waitForScreen(ImproveCaseActivity.class, 2000);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(photo, shadowOf(picker).getResultIntent().getStringExtra("images"));
		assertTrue(host.screenText(), host.screenText().contains("是否裁剪图片"));
	}
}
