/*
 * Copies a cell's measured size into the adapter's shared imageSize point. Later loadImage calls
 * use that point as the target size.
 */
package com.dorredex.bag.mediachooser.adapter;

import com.dorredex.bag.mediachooser.view.OnSizeChangedListener;

class PictureSizeListener implements OnSizeChangedListener {
	final PictureAdapter adapter;

	PictureSizeListener(PictureAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSizeChanged(int width, int height) {
		adapter.imageSize.set(width, height);
	}
}
