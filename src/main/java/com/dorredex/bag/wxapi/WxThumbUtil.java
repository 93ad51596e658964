package com.dorredex.bag.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Thumbnails for WeChat shares: WeChat takes at most 32 KB of thumbnail data.
 */
public class WxThumbUtil {

	private static final int MAX_THUMB_LENGTH = 32 * 1024;
	private static final int THUMB_SIZE = 100;

	/**
	 * JPEG bytes of the bitmap, lowering the quality until they fit in 32 KB. With needRecycle
	 * the bitmap is recycled afterwards.
	 */
	public static byte[] bitmapToThumb(Bitmap bmp, boolean needRecycle) {
		if (bmp == null) {
			return null;
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int quality = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
		while (output.size() > MAX_THUMB_LENGTH && quality > 10) {
			quality -= 10;
			output.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
		}
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		return result.length > MAX_THUMB_LENGTH ? null : result;
	}

	/**
	 * A 100x100 thumbnail of the image at url, or null when it cannot be fetched or decoded.
	 */
	public static byte[] urlToThumb(String url) {
		InputStream in = null;
		try {
			in = new URL(url).openStream();
			Bitmap bmp = BitmapFactory.decodeStream(in);
			if (bmp == null) {
				return null;
			}
			Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			if (thumb != bmp) {
				bmp.recycle();
			}
			return bitmapToThumb(thumb, true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
