package com.dorredex.bag.activity;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.dorredex.bag.util.BitmapThumbnails;
import com.dorredex.bag.util.FileUtils;

import java.io.File;

/**
 * Writes a PNG thumbnail of a micro-course video into the file cache under the video's name
 * (the place FileUtils.getCachePngPath looks), so the upload list can show it.
 */
class SetKeyWordIconRunnable implements Runnable {
	final SetKeyWordActivity activity;
	final String cacheDir;
	final String[] segments;
	final String filePath;

	SetKeyWordIconRunnable(SetKeyWordActivity activity, String cacheDir, String[] segments, String filePath) {
		this.activity = activity;
		this.cacheDir = cacheDir;
		this.segments = segments;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		try {
			File dir = new File(cacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Bitmap thumb = BitmapThumbnails.createVideoThumbnailScaled(filePath, 120, 90,
					MediaStore.Images.Thumbnails.MINI_KIND);
			if (thumb != null) {
				FileUtils.saveBitmap(cacheDir, segments[segments.length - 1], thumb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
