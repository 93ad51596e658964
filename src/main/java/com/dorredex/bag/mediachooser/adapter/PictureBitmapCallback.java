/*
 * Delivers a thumbnail that loaded asynchronously. It looks up the grid child tagged with the
 * bean's path and sets the bitmap only when both the bitmap and the view exist. Results for cells
 * that scrolled away or were rebound are therefore dropped.
 */
package com.dorredex.bag.mediachooser.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dorredex.bag.mediachooser.bean.ImageBean;
import com.dorredex.bag.mediachooser.util.ImageLoadCallback;

class PictureBitmapCallback implements ImageLoadCallback {
	final PictureAdapter adapter;
	final ImageBean bean;

	PictureBitmapCallback(PictureAdapter adapter, ImageBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String s) {
		ImageView imageView = (ImageView) this.adapter.gridView
				.findViewWithTag(bean.path);
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
