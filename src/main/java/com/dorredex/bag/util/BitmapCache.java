/*
 * Looks up decoded images by their network path in a static map of weak references, decoding them
 * from a local cache directory when needed. loadBitmap takes the last URL segment as the file name
 * inside cacheFileDir and returns null if that file is missing. Otherwise it returns the bitmap
 * from getCachedBitmap or decodes the file and stores a weak reference to it. getCachedBitmap also
 * empties the whole map once it holds five or more entries.
 */
package com.dorredex.bag.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
	// 保存缓存图片
	private final static Map<String, WeakReference<Bitmap>> bitmapCache = new HashMap<String, WeakReference<Bitmap>>();

	public static Bitmap getCachedBitmap(String iconurl) {
		WeakReference bmpWeakReference = bitmapCache.get(iconurl);
		Bitmap bmp = null;
		if (bmpWeakReference == null)
			return null;
		bmp = (Bitmap) bmpWeakReference.get();

		// The bitmap already read is still returned after the map is cleared, so only later
		// lookups miss.
		if (bitmapCache.size() >= 5) {
			bitmapCache.clear();
		}

		return bmp;
	}

	public static Bitmap loadBitmap(String netPath, String cacheFileDir) {
		if(netPath == null || (netPath.intern() == "".intern())) {
			return null;
		}
		String[] nf = netPath.split("/");
		// For "img/icons/b.png" this gives "b.png", which is looked up directly in cacheFileDir.
		String imageName = nf[nf.length - 1].toString();
		String imagePath = cacheFileDir + File.separator + imageName;
		if (!BitmapCache.fileExists(imageName, imagePath))
			return null;
		try {
			Bitmap bmp = bitmapCache.containsKey(netPath) ? BitmapCache.getCachedBitmap(netPath) : null;
			if (bmp != null) {
				return bmp;
			} else {
				// decodeFile may return null. That null is still cached, and later calls with the
				// same key decode the file again.
				bmp = BitmapFactory.decodeFile(imagePath);
				WeakReference bmpWeakReference = new WeakReference<Bitmap>(bmp);
				bitmapCache.put(netPath, bmpWeakReference);
				bmp = (Bitmap) bmpWeakReference.get();
				if (bmp != null) {
					return bmp;
				}
			}
		} catch (OutOfMemoryError oe) {
			oe.printStackTrace();
		}
		return null;
	}
	
	public static boolean fileExists(String fileName, String path) {
		boolean isExist = false;
		try {
			File file = new File(path);
			isExist = file.exists();
		} catch (Exception e) {
		}
		return isExist;
	}
	
	
}
