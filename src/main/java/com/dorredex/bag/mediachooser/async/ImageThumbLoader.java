package com.dorredex.bag.mediachooser.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 在后台把图片文件解码为约 size 像素见方的缩略图，再显示到 ImageView
 */
public class ImageThumbLoader extends MediaAsync<String, Void, Bitmap> {
	private final Context context;
	private final WeakReference<ImageView> imageViewRef;
	private final int size;

	public ImageThumbLoader(Context context, ImageView imageView, int size) {
		this.context = context;
		this.imageViewRef = new WeakReference<ImageView>(imageView);
		this.size = size;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return decodeThumbnail(params[0], size);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView imageView = imageViewRef.get();
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 以 2 的幂缩小采样，使较短边不小于 size
	 */
	static Bitmap decodeThumbnail(String path, int size) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (size > 0) {
			while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= size) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
