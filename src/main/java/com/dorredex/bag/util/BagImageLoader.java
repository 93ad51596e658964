/*
 * Loads remote or local images into Bitmaps and Drawables by building Universal Image Loader's
 * downloaders, caches and decoder directly. getBitmap first checks a memory cache. On a miss,
 * loadBitmap decodes the disk-cached file, or downloads the image into the disk cache and then
 * decodes it; after a download, cacheScaledBitmap replaces the cached file with a copy scaled to
 * 640×480. The downloader is chosen by the current network type, getDrawable wraps the bitmap in a
 * Drawable widened to the screen width, and a single instance is shared through getInstance.
 */
package com.dorredex.bag.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.executor.ContentLengthImageDownloader;
import com.dorredex.bag.executor.TracingImageDownloader;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BagImageLoader {
	/**
	 * Lazily created single instance; see getInstance.
	 */
	private static BagImageLoader instance = null;
	/**
	 * Default target size for decoding and scaling, and the fallback bounds when a bitmap has no
	 * intrinsic size.
	 */
	private int defaultWidth = 640;
	private int defaultHeight = 480;
	/**
	 * Replaced by the display width in the constructor; adjustSize widens narrower images to this
	 * width.
	 */
	private int screenWidth = 640;
	/**
	 * Added to drawable bounds and subtracted in adjustSize; getInstance resets it to 0 on every
	 * call.
	 */
	private int padding = 0;
	private String cacheDir = null;
	private String externalCacheDir = null;
	/** 网络下载 */
	private ImageDownloader networkDownloader;
	/**
	 * assetDownloader is chosen for network type 0 and contentDownloader for type 1; both wrap
	 * networkDownloader.
	 */
	private ContentLengthImageDownloader assetDownloader;
	private TracingImageDownloader contentDownloader;
	/** 本地缓存 */
	private DiskCache diskCache;
	/** 内存缓存 */
	private com.nostra13.universalimageloader.cache.memory.MemoryCache memoryCache;
	/**
	 * The 640×480 size used in memory-cache keys and as the decode target in decodeUri.
	 */
	private com.nostra13.universalimageloader.core.assist.ImageSize targetSize;
    /** 文件名称生成工具 */
	private com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator fileNameGenerator;
    /** 本地缓存大小设置 */
	int diskCacheSize;
	/** 本地缓存数量 */
	int diskCacheCount;

	/**
	 * Needs a Context for the downloader, the caches and the display metrics; only the Context
	 * from the first getInstance call reaches here.
	 */
	private BagImageLoader(Context con) {
		networkDownloader = com.nostra13.universalimageloader.core.DefaultConfigurationFactory.createImageDownloader(con);
		contentDownloader = new TracingImageDownloader(networkDownloader);
		assetDownloader = new ContentLengthImageDownloader(networkDownloader);
		fileNameGenerator = com.nostra13.universalimageloader.core.DefaultConfigurationFactory.createFileNameGenerator();
		// The disk cache is capped at 50 MiB (50 × 1024 × 1024 bytes) and 1000 files.
		diskCacheSize = 50 * 1024 * 1024;
		diskCacheCount = 1000;
		targetSize = new com.nostra13.universalimageloader.core.assist.ImageSize(defaultWidth, defaultHeight);

		diskCache = com.nostra13.universalimageloader.core.DefaultConfigurationFactory.createDiskCache(con, fileNameGenerator, diskCacheSize, diskCacheCount);

		if (memoryCache == null)
			memoryCache = com.nostra13.universalimageloader.core.DefaultConfigurationFactory.createMemoryCache(con, 80 * 1024);

		// Wrapping the cache in FuzzyKeyMemoryCache with the fuzzy key comparator makes a new
		// entry replace any entry for the same URI at another size.
		memoryCache = new com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache(memoryCache,
				com.nostra13.universalimageloader.utils.MemoryCacheUtils.createFuzzyKeyComparator());

		// If the display metrics cannot be read, screenWidth keeps its default of 640.
		try {
			screenWidth = con.getResources().getDisplayMetrics().widthPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The resource fallback always gets the default 640×480 bounds plus padding, whatever the
	 * image's own size.
	 */
	private BitmapDrawable createDrawableFromResource(Resources res, int resId) {
		int height = defaultHeight;
		int width = defaultWidth;
		BitmapDrawable drawable = new BitmapDrawable(res, res.openRawResource(resId));

		drawable.setBounds(0, 0, padding + width, padding + height);

		return drawable;
	}

	private BitmapDrawable createDrawableFromBitmap(Resources res, Bitmap bm) {
		BitmapDrawable drawable = new BitmapDrawable(res, bm);

		int width, height;
		height = drawable.getIntrinsicHeight();
		width = drawable.getIntrinsicWidth();
		// A bitmap with no positive intrinsic size is treated as 640×480 before it is adjusted.
		if (height <= 0 || width <= 0) {
			height = defaultHeight;
			width = defaultWidth;
		}
		// adjustSize takes and returns the pair as {height, width}, in that order.
		int[] data = adjustSize(new int[] { height, width });
		height = data[0];
		width = data[1];

		drawable.setBounds(0, 0, padding + width, padding + height);

		return drawable;
	}

	/**
	 * Creates the instance on first use only; a construction failure is printed.
	 */
	public static BagImageLoader getInstance(Context con) {
		if (instance == null) {
			try {
				instance = new BagImageLoader(con);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		instance.padding = 0;
		return instance;
	}

	/**
	 * Re-decodes the disk-cached file for sourceFile at width×height, with EXACTLY scaling,
	 * fitting inside, and saves the bitmap back under the same key, replacing the raw download.
	 * Returns false when nothing is cached or decoding gives no bitmap; the decoded bitmap is
	 * recycled after it is saved.
	 */
	private boolean cacheScaledBitmap(String sourceFile, int width, int height) throws IOException {
		boolean result = false;
		File f = diskCache.get(sourceFile);
		if (f != null && f.exists()) {
			com.nostra13.universalimageloader.core.assist.ImageSize imageSize = new com.nostra13.universalimageloader.core.assist.ImageSize(
					width, height);
			DisplayImageOptions options = new Builder().imageScaleType(ImageScaleType.EXACTLY).build();
			com.nostra13.universalimageloader.core.decode.ImageDecodingInfo decodingInfo = new com.nostra13.universalimageloader.core.decode.ImageDecodingInfo(
					com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(sourceFile, imageSize),
					ImageDownloader.Scheme.FILE.wrap(f.getAbsolutePath()), sourceFile, imageSize,
					ViewScaleType.FIT_INSIDE, selectDownloader(), options);

			Bitmap bm = com.nostra13.universalimageloader.core.DefaultConfigurationFactory.createImageDecoder(false).decode(decodingInfo);
			if (bm != null) {
				result = diskCache.save(sourceFile, bm);
				bm.recycle();
			}
		}
		return result;
	}

	/**
	 * Returns the incoming result unchanged when neither local path exists; an exception is
	 * printed and leaves result as it was last set.
	 */
	private boolean ensureCachedImage(String sourceFile, boolean result) {
		try {
			// The last path segment becomes the file name, e.g. a/b/c.png gives c.png, which is
			// then looked for in the external cache directory.
			String[] assist = sourceFile.split("/");
			String filename = assist[assist.length - 1].toString();
			filename = getExternalCacheDir() + '/' + filename;
			File f = new File(filename);
			if (f.exists()) {
				result = saveStreamToCache("file://" + f.toString());
			} else {
				// Otherwise, the path returned by getCacheDir is tried instead.
				f = new File(getCacheDir());
				if (f.exists()) {
					result = saveStreamToCache("file://" + f.toString());
				}
			}

			// A 640×480 scaled copy is made only after a successful save, as in downloadToCache.
			if (result) {
				int w = defaultWidth;
				int h = defaultHeight;

				if (w > 0 || h > 0) {
					cacheScaledBitmap(sourceFile, w, h);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Widens an image narrower than the screen to screenWidth, keeping its aspect ratio, then
	 * subtracts padding from both values, changing the array in place. Example with screenWidth
	 * 1080 and {480, 640}: width becomes 1080 and height (int)(1080 × 480/640) = 810, giving {810,
	 * 1080}; an image 1080 or more wide keeps its size. A null array, or one whose length is not
	 * 2, is returned unchanged.
	 */
	private int[] adjustSize(int[] data) {
		if (data == null || data.length != 2) {
			return data;
		}
		int height = data[0];
		int width = data[1];
		if (width < screenWidth) {
			width = screenWidth;
			height = (int) (screenWidth * (((float) data[0]) / data[1]));
		}
		data[0] = height - padding;
		data[1] = width - padding;
		return data;
	}

	/**
	 * Tries the disk-cached copy first. If there is none, or it decodes to nothing or to an empty
	 * bitmap, the image is downloaded into the disk cache and the cached file is decoded, or the
	 * original sourceFile when the cache still has no file.
	 */
	private Bitmap loadBitmap(String sourceFile) throws IOException {
		Bitmap result = null;

		File f = diskCache.get(sourceFile);
		if (f != null && f.exists()) {
			result = decodeUri(ImageDownloader.Scheme.FILE.wrap(f.getAbsolutePath()));
		}
		if (result == null || result.getWidth() <= 0 || result.getHeight() <= 0) {
			if (downloadToCache(sourceFile)) {
				f = diskCache.get(sourceFile);
				if (f != null) {
					sourceFile = ImageDownloader.Scheme.FILE.wrap(f.getAbsolutePath());
				}
			}

			result = decodeUri(sourceFile);
		}

		return result;
	}

	/**
	 * Decodes any URI the network downloader can open, local file or remote, to fit inside 640×480
	 * with EXACTLY scaling, and returns the decoder's result as is.
	 */
	private Bitmap decodeUri(String uri) throws IOException {
		com.nostra13.universalimageloader.core.assist.ImageSize targetSize = this.targetSize;
		ViewScaleType types = ViewScaleType.FIT_INSIDE;

		Builder builder = new Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY);
		DisplayImageOptions options = builder.build();

		com.nostra13.universalimageloader.core.decode.ImageDecodingInfo decodingInfo = new com.nostra13.universalimageloader.core.decode.ImageDecodingInfo(
				com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(uri, targetSize), uri, uri, targetSize, types,
				networkDownloader, options);

		return com.nostra13.universalimageloader.core.DefaultConfigurationFactory.createImageDecoder(false).decode(decodingInfo);
	}

	/**
	 * Picks contentDownloader for network type 1, assetDownloader for 0 and the plain
	 * networkDownloader for anything else; only saveStreamToCache and cacheScaledBitmap use this
	 * method.
	 */
	private ImageDownloader selectDownloader() {
		int networkType = NetworkUtil.getNetworkType(BagApplication.getInstance());
		ImageDownloader downloader = null;
		if (networkType == 1)
			downloader = contentDownloader;
		else if (networkType == 0) {
			downloader = assetDownloader;
		} else {
			downloader = networkDownloader;
		}
		return downloader;
	}

	/**
	 * Saves the raw stream into the disk cache and then replaces it with a 640×480 scaled copy;
	 * whether the scaling succeeds does not change the return value. If the download fails,
	 * ensureCachedImage tries local copies.
	 */
	private boolean downloadToCache(String url) throws IOException {
		boolean result = saveStreamToCache(url);

		if (result) {
			int w = defaultWidth;
			int h = defaultHeight;

			if (w > 0 || h > 0) {
				cacheScaledBitmap(url, w, h);
			}
		} else {
			result = ensureCachedImage(url, result);
		}
		return result;
	}

	/**
	 * Streams the URL into the disk cache, using the URL as the key, and returns whether the cache
	 * accepted it; a null stream returns false.
	 */
	private boolean saveStreamToCache(String url) throws IOException {
		ImageDownloader downloader = selectDownloader();

		InputStream is = downloader.getStream(url, null);
		if (is == null) {
			return false;
		} else {
			try {
				return diskCache.save(url, is, null);
			} finally {
				// The stream is closed even when saving throws.
				com.nostra13.universalimageloader.utils.IoUtils.closeSilently((Closeable) is);
			}
		}

	}

	/**
	 * The memory-cache key combines sourceFile with the 640×480 target size; a missing or recycled
	 * entry sends the request to loadBitmap. Load failures are printed, and the result is then
	 * null.
	 */
	public Bitmap getBitmap(String sourceFile) {
		String imageUri = com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(sourceFile, targetSize);
		Bitmap memTmp = memoryCache.get(imageUri);

		if (memTmp == null || memTmp.isRecycled()) {
			try {
				memTmp = loadBitmap(sourceFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return memTmp;
	}

	/**
	 * Uses BagApplication's resources. A loaded bitmap becomes a drawable widened to the screen;
	 * otherwise the raw resource resId is used with default bounds. If an exception occurs before
	 * any drawable exists, the resource is opened again with default bounds, and a failure there
	 * gives null.
	 */
	public Drawable getDrawable(String key, int resId) {
		Drawable result = null;
		Resources res = null;
		try {
			res = BagApplication.getInstance().getResources();
			Bitmap b = getBitmap(key);

			if (b != null) {
				result = createDrawableFromBitmap(res, b);
			} else {
				result = createDrawableFromResource(res, resId);
			}
		} catch (Exception e) {
			if (result == null) {
				try {
					result = new BitmapDrawable(res, res.openRawResource(resId));
					result.setBounds(0, 0, padding + defaultWidth, padding + defaultHeight);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} else {
				result.setBounds(0, 0, padding + defaultWidth, padding + defaultHeight);
				result = null;
			}
		}
		return result;
	}

	public String getCacheDir() {
		return cacheDir;
	}

	public String getExternalCacheDir() {
		return externalCacheDir;
	}
}
