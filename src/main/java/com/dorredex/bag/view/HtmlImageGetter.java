/*
 * Supplies drawables for img tags when HTML is rendered into a TextView, and loads each picture
 * asynchronously. getDrawable returns a DelegateDrawable showing a default icon and starts an
 * ImageLoadTask, which calls loadBitmap on a worker thread. loadBitmap decodes the disk-cached
 * copy or, failing that, downloads the image with a downloader chosen by network type, shrinks it
 * and caches it, falling back to a per-item local file. The constructor sets up the limits,
 * padding, caches and downloaders once, and ImageLoadTask reads them.
 */
package com.dorredex.bag.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;
import com.dorredex.bag.executor.ContentLengthImageDownloader;
import com.dorredex.bag.executor.TracingImageDownloader;
import com.dorredex.bag.util.NetworkUtil;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class HtmlImageGetter implements Html.ImageGetter {
	/**
	 * These are upper bounds for decoded images in pixels. The constructor lowers them to the
	 * screen size and then subtracts padding.
	 */
	int maxWidth = 640;
	int maxHeight = 400;
	TextView textView;
	Context context;
	private com.nostra13.universalimageloader.cache.disc.DiskCache diskCache = null;
	private DisplayImageOptions displayOptions = null;
	int screenWidth, padding;
	private int screenHeight;
	MemoryCache memoryCache = null;
	private int itemId;
	private ImageDownloader networkDownloader;
	private TracingImageDownloader wifiDownloader;
	private ContentLengthImageDownloader mobileDownloader;
	private FileNameGenerator fileNameGenerator;
	int diskCacheSize, maxDiskCacheFileCount;
	ImageSize imageSize;


	public HtmlImageGetter(TextView textView, Context context, int itemId) {
		super();
		// If any step throws, the exception is only printed and the fields assigned after it, such
		// as diskCache, stay null. loadBitmap's catch-all then turns the resulting failure into a
		// null bitmap.
		try {
			this.context = context;
			this.textView = textView;
			this.itemId = itemId;
			DisplayMetrics displayMetrics = context.getResources()
					.getDisplayMetrics();
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
			// Each limit becomes the smaller of its default and the screen, and then padding is
			// taken off. On a 1080x1920 screen with a 16px dimension, padding is 32, so maxWidth
			// is 640-32=608 and maxHeight is 400-32=368.
			if (screenWidth < 640) {
				maxWidth = screenWidth;
			}
			if (screenHeight < 400) {
				maxHeight = screenHeight;
			}
			padding = (int) (context.getResources().getDimensionPixelSize(
					R.dimen.activity_horizontal_padding) * 2.0F);
			maxHeight = maxHeight - padding;// 为间隔加上padding
			maxWidth = maxWidth - padding;
			networkDownloader = DefaultConfigurationFactory.createImageDownloader(context);
			wifiDownloader = new TracingImageDownloader(networkDownloader);
			mobileDownloader = new ContentLengthImageDownloader(
					networkDownloader);
			fileNameGenerator = DefaultConfigurationFactory.createFileNameGenerator();
			diskCacheSize = 50*1024*1024;
			maxDiskCacheFileCount = 1000;
			imageSize = new ImageSize(maxWidth, maxHeight);
			diskCache = DefaultConfigurationFactory.createDiskCache(context, fileNameGenerator, diskCacheSize,
					maxDiskCacheFileCount);
			if (memoryCache == null) {
				memoryCache = DefaultConfigurationFactory.createMemoryCache(context, 80 * 1024);
			}
			memoryCache = new com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache(memoryCache,
					com.nostra13.universalimageloader.utils.MemoryCacheUtils.createFuzzyKeyComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a bitmap scaled to imageSize, or null. The disk-cached file is tried first. A
	 * missing, undecodable or zero-sized result triggers ensureCached, and then the new cache file
	 * is decoded, or source itself if the cache still has no entry.
	 */
	final Bitmap loadBitmap(String source) {

		Bitmap result = null;

		File cacheFile = null;

		try {

			cacheFile = diskCache.get(source);
			if (cacheFile != null && cacheFile.exists()) {
				result = decodeBitmap(Scheme.FILE.wrap(cacheFile
						.getAbsolutePath()));
			}

			if (result == null || result.getWidth() <= 0
					|| result.getHeight() <= 0) {

				if (ensureCached(source)) {
					cacheFile = diskCache.get(source);
					if (cacheFile != null)
						source = Scheme.FILE.wrap(cacheFile.getAbsolutePath());
				}

				result = decodeBitmap(source);
			}
		} catch (IllegalStateException e) {

			L.e(e);

		} catch (Error e) {
			// Errors such as OutOfMemoryError are caught too, so the task gets null and shows the
			// failed icon.
			L.e(e);

		} catch (Throwable e) {
			L.e(e);

		}

		return result;

	}

	// picks the downloader matching the current network type
	private ImageDownloader getDownloader() {

		ImageDownloader downloader;

		switch (NetworkUtil.getNetworkType(context)) {

		case 1:

			downloader = wifiDownloader;

			break;

		case 0:

			downloader = mobileDownloader;

			break;

		default:

			downloader = networkDownloader;

		}

		return downloader;

	}

	/**
	 * Re-decodes the cached file to fit inside width x height and saves it back under the same
	 * key, which replaces the full-size download. Returns false when no file is cached or decoding
	 * yields null.
	 */
	private boolean resizeAndCache(final String source, int width, int height)
			throws IOException {

		boolean result = false;

		File sourceFile = diskCache.get(source);

		if (sourceFile != null && sourceFile.exists()) {

			ImageSize targetSize = new ImageSize(width,
					height);

			DisplayImageOptions displayOptions = new Builder()
					.imageScaleType(ImageScaleType.EXACTLY).build();

			com.nostra13.universalimageloader.core.decode.ImageDecodingInfo imageAware = new com.nostra13.universalimageloader.core.decode.ImageDecodingInfo(
					com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(source, targetSize),
					Scheme.FILE.wrap(sourceFile.getAbsolutePath()), source,
					targetSize, ViewScaleType.FIT_INSIDE, getDownloader(),
					displayOptions);

			Bitmap bitmap = DefaultConfigurationFactory.createImageDecoder(false).decode(imageAware);

			if (bitmap != null) {

				result = diskCache.save(source, bitmap);

				bitmap.recycle();

			}

		}

		return result;

	}

	/**
	 * Returns true when the download or the local fallback was saved. Download exceptions count as
	 * failure, so the fallback still runs.
	 */
	private boolean ensureCached(final String source) {

		boolean result = false;

		try {

			result = downloadToCache(source);

		} catch (Exception e) {

			e.printStackTrace();

			result = false;

		}

		try {
			if (result) {

				if (maxWidth > 0 || maxHeight > 0)
					resizeAndCache(source, maxWidth, maxHeight);

			} else {
				// fall back to the image stored locally for this item
				try {
					// The fallback path is the last segment after '/' added to the item's folder.
					// For a source ending in /pic.jpg and itemId 7, the path is KP_IMG_CACHE +
					// "7/pic.jpg".
					String addr[] = source.split("/");
					String imageUrl = addr[addr.length - 1].toString();
					String ImgPath = ConstantValue.KP_IMG_CACHE + itemId + "/"
							+ imageUrl;
					File file = new File(ImgPath);
					if (file.exists()) {
						result = downloadToCache("file://" + file.toString());
					}
					if (result) {
						if (maxWidth > 0 || maxHeight > 0)
							resizeAndCache(source, maxWidth,
									maxHeight);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {

			// Here a resize exception after a successful download makes the call report false,
			// even though the file was saved.
			return false;

		}

		return result;

	}

	/**
	 * Streams source through the chosen downloader straight into the disk cache. A null stream
	 * returns false. The finally block closes the stream even when save throws.
	 */
	private boolean downloadToCache(final String source) throws IOException {

		boolean result = false;

		InputStream inputStream = getDownloader().getStream(source, null);

		if (inputStream == null)
			return result;

		try {

			result = diskCache.save(source, inputStream, null);

		} finally {

			com.nostra13.universalimageloader.utils.IoUtils.closeSilently((Closeable) inputStream);

		}

		return result;

	}

	private Bitmap decodeBitmap(final String source) throws IOException {

		Bitmap result = null;
		ViewScaleType scaleType = ViewScaleType.FIT_INSIDE;

		displayOptions = new Builder()
				.imageScaleType(ImageScaleType.EXACTLY).build();

		String memoryCacheKey = com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(source, imageSize);

		com.nostra13.universalimageloader.core.decode.ImageDecodingInfo imageAware = new com.nostra13.universalimageloader.core.decode.ImageDecodingInfo(
				memoryCacheKey, source, source, imageSize, scaleType,
				getDownloader(), displayOptions);

		result = DefaultConfigurationFactory.createImageDecoder(false).decode(imageAware);

		return result;

	}

	/**
	 * Html needs a drawable at once, so this returns the holder with the default icon as delegate.
	 * The holder's bounds of maxWidth x maxHeight reserve that space until ImageLoadTask swaps in
	 * the real image.
	 */
	@Override
	public Drawable getDrawable(String source) {
		DelegateDrawable delegateDrawable = new DelegateDrawable(this);
		new ImageLoadTask(this, delegateDrawable).execute(new String[] { source });

		Resources res = context.getResources();
		Drawable drawable = new BitmapDrawable(res, res.openRawResource(R.drawable.default_load_kp_icon));
		drawable.setBounds(0, 0, 0 + maxWidth, 0 + maxHeight);
		delegateDrawable.delegate = drawable;
		delegateDrawable.setBounds(0, 0, maxWidth, maxHeight);
		return delegateDrawable;
	}

}
