package com.dorredex.bag.mediachooser.async;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 在后台取视频的一帧作为缩略图（micro 为 true 时取 96x96 的小图），缩放到 size 像素见方后显示，
 * 只在所属的 fragment 还在界面上时设置
 */
public class VideoThumbLoader extends MediaAsync<String, Void, Bitmap> {
	private final Fragment fragment;
	private final WeakReference<ImageView> imageViewRef;
	private final boolean micro;
	private final int size;

	public VideoThumbLoader(Fragment fragment, ImageView imageView, boolean micro, int size) {
		this.fragment = fragment;
		this.imageViewRef = new WeakReference<ImageView>(imageView);
		this.micro = micro;
		this.size = size;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap frame = ThumbnailUtils.createVideoThumbnail(params[0],
				micro ? MediaStore.Video.Thumbnails.MICRO_KIND : MediaStore.Video.Thumbnails.MINI_KIND);
		if (frame == null || size <= 0) {
			return frame;
		}
		return ThumbnailUtils.extractThumbnail(frame, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView imageView = imageViewRef.get();
		if (bitmap != null && imageView != null && (fragment == null || fragment.isAdded())) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
