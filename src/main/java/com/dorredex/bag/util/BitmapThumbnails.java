/*
 * Makes fixed-size thumbnails from image files and videos. ThumbnailUtils.extractThumbnail
 * center-crops each bitmap to the requested size and recycles the larger input.
 */
package com.dorredex.bag.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

public class BitmapThumbnails {
	public  static 	Bitmap decodeSampledThumbnail(String filePath,int reqWidth,int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
	    // The first pass reads only the image dimensions, without allocating pixels, so a sample
	    // size can be chosen.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(filePath, options);

	    final int imageHeight = options.outHeight;
	    final int imageWidth = options.outWidth;

	    // Takes the smaller of the two ratios, and at least 1, so the decoded image stays at least
	    // as large as requested on both sides. Example: 4000×3000 to 400×400 gives 10 and 7, so
	    // inSampleSize is 7.
	    int inSampleSize = imageWidth / reqWidth;
	    int heightSampleSize = imageHeight / reqHeight;

	    inSampleSize = inSampleSize < heightSampleSize ? inSampleSize
	        : heightSampleSize;
	    inSampleSize = inSampleSize > 0 ? inSampleSize : 1;

	    options.inSampleSize = inSampleSize;
	    options.inJustDecodeBounds = false;

		Bitmap bitmap=	BitmapFactory.decodeFile(filePath, options);
	    bitmap=ThumbnailUtils.extractThumbnail(bitmap, reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}  
	/**
	 * 获取视频文件截图
	 *
	 * @param videoPath 视频文件的路径
	 * @return Bitmap 返回获取的Bitmap
	 */
	public static  Bitmap createVideoThumbnailScaled(String videoPath, int imageWidth,
			int imageHeight, int kind) {
		Bitmap bitmap = null;
		try {
			// kind is passed straight to createVideoThumbnail; any exception is printed and null
			// is returned.
			bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, imageWidth,
					imageHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
