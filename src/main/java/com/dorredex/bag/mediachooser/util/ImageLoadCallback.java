package com.dorredex.bag.mediachooser.util;

import android.graphics.Bitmap;

/**
 * LocalImageLoader 在主线程交回加载好的图片与其路径
 */
public interface ImageLoadCallback {
	void onImageLoaded(Bitmap bitmap, String path);
}
