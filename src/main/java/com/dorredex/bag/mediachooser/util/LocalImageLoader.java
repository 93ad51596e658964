package com.dorredex.bag.mediachooser.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：已缓存的图片直接返回；否则返回 null，在后台按目标大小解码后放入缓存并回调
 */
public class LocalImageLoader {
	private static LocalImageLoader instance;

	private final LruCache<String, Bitmap> cache;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private LocalImageLoader() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	public static synchronized LocalImageLoader getInstance() {
		if (instance == null) {
			instance = new LocalImageLoader();
		}
		return instance;
	}

	/**
	 * @param size 目标大小；0x0 时按 200 像素解码
	 */
	public Bitmap loadImage(final String path, Point size, final ImageLoadCallback callback) {
		if (path == null) {
			return null;
		}
		Bitmap cached = cache.get(path);
		if (cached != null) {
			return cached;
		}
		final int target = size == null || size.x <= 0 ? 200 : Math.min(size.x, size.y > 0 ? size.y : size.x);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path, target);
				if (bitmap != null) {
					cache.put(path, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onImageLoaded(bitmap, path);
						}
					}
				});
			}
		});
		return null;
	}

	private static Bitmap decode(String path, int target) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= target) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
