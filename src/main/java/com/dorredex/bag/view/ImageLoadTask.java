/*
 * Loads one HTML image off the main thread and swaps it into its DelegateDrawable. doInBackground
 * tries the owner's memory cache and then owner.loadBitmap, and wraps the result in a
 * BitmapDrawable or uses the failed icon. onPostExecute sizes the holder, installs the drawable as
 * delegate and resets the TextView text.
 */
package com.dorredex.bag.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.jallevan.bag.R;

public class ImageLoadTask extends AsyncTask {
	DelegateDrawable holder;
	final HtmlImageGetter owner;

	public ImageLoadTask(HtmlImageGetter htmlImageGetter,
			DelegateDrawable delegateDrawable) {
		super();
		owner = htmlImageGetter;
		holder = delegateDrawable;

	}
	private BitmapDrawable getFailedDrawable(Resources resources) {
		int height = owner.maxHeight;
		int width = owner.maxWidth;
		BitmapDrawable failed = new BitmapDrawable(resources,
				resources.openRawResource(R.drawable.failed_load_kp_icon));
		failed.setBounds(0, 0, width + 0, height + 0);
		return failed;
	}

	/**
	 * The size comes from the intrinsic size, or from the owner's limits when that is not
	 * positive, passed through adjustSize. The top moves up by padding times 4 for portrait, 1
	 * when width exceeds twice the height and 2 otherwise, and the bottom moves with it.
	 */
	private BitmapDrawable createDrawable(Resources resources, Bitmap bitmap) {

		BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
		int height = bitmapDrawable.getIntrinsicHeight();
		int width = bitmapDrawable.getIntrinsicWidth();
		if (height <= 0 || width <= 0) {
			height = owner.maxHeight;
			width = owner.maxWidth;
		}
		int[] size = adjustSize(new int[] { height, width });
		if (height > width) {
			bitmapDrawable.setBounds(0, -owner.padding * 4, 0 + size[1],
					0 + size[0] - owner.padding * 4);
		} else if ((height * 2) < width) {
			bitmapDrawable.setBounds(0, -owner.padding, 0 + size[1], 0
					+ size[0] - owner.padding);
		} else if ((height / width) > 1) {
			bitmapDrawable.setBounds(0, -owner.padding * 4, 0 + size[1], 0
					+ size[0] - owner.padding * 4);
		} else {
			bitmapDrawable.setBounds(0, -2 * owner.padding, 0 + size[1], 0
					+ size[0] - 2 * owner.padding);
		}
		return bitmapDrawable;
	}

	/**
	 * Scales {height, width} up to screenWidth when the image is narrower than the screen, keeping
	 * the ratio, and then subtracts padding from both in the same array. With screenWidth 1080 and
	 * padding 32, {300, 600} becomes {508, 1048}.
	 */
	private int[] adjustSize(int[] size) {
		int height, width;
		if (size != null && size.length == 2) {
			height = size[0];
			width = size[1];
			if (width < owner.screenWidth) {
				width = owner.screenWidth;
				height = (int) ((float) size[0] / size[1] * owner.screenWidth);
			}
			size[0] = height - owner.padding;
			size[1] = width - owner.padding;
		}
		return size;
	}

	/**
	 * A cached bitmap is used only if it is not recycled; otherwise the owner loads one, which may
	 * be null.
	 */
	private Bitmap fetchBitmap(String source) {
		Bitmap bitmap =
				owner.memoryCache
						.get(com.nostra13.universalimageloader.utils.MemoryCacheUtils.generateKey(
								source, owner.imageSize));
		if (bitmap == null ||
				bitmap.isRecycled()) {
			bitmap =
					owner.loadBitmap(source);
		}
		return bitmap;

	}

	/**
	 * Returns the image, or the failed icon at the owner's limits when no bitmap is found or
	 * building the drawable throws.
	 */
	public Drawable loadDrawable(final String source) {
		Resources resources = null;// 获取资源
		BitmapDrawable bitmapDrawable = null;
		Bitmap bitmap = null;

		boolean backup = false;
		try {
			resources = owner.context.getResources();
			bitmap = fetchBitmap(source);// 获取Bitmap
			if (bitmap != null) {
				bitmapDrawable = createDrawable(resources, bitmap);// 创建Drawable
			} else {
				bitmapDrawable = getFailedDrawable(resources);
			}
			backup = false;
		} catch (Exception e) {
			if (backup == false) {
				try {

					bitmapDrawable = null;
					bitmapDrawable = new BitmapDrawable(resources,
							resources
									.openRawResource(R.drawable.failed_load_kp_icon));
					bitmapDrawable.setBounds(0, 0, 0 + owner.maxWidth, 0
							+ owner.maxHeight);
					backup = true;
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			} else {
				bitmapDrawable = null;
				bitmapDrawable.setBounds(0, 0, 0 + owner.maxWidth, 0
						+ owner.maxHeight);
			}

		}
		return bitmapDrawable;
	}

	protected Drawable loadDrawables(String... params) {
		return loadDrawable(params[0]);
	}

	/**
	 * A null drawable keeps the holder at maxWidth x maxHeight. Otherwise intrinsic sizes of 48 or
	 * less become the owner's limits, and the height loses padding times 4, 1 or 2 by
	 * createDrawable's shape tests.
	 */
	protected void applyDrawable(Drawable drawable) {

		try {
			if (drawable != null) {
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				if (height <= 48 || width <= 48) {
					height = owner.maxHeight;
					width = owner.maxWidth;

				}
				int[] size = adjustSize(new int[] { height, width });
				if (height > width) {
					holder.setBounds(0, 0, 0 + size[1], 0 + size[0]
							- owner.padding * 4);
				} else if ((height * 2) < width) {
					holder.setBounds(0, 0, 0 + size[1], 0 + size[0]
							- owner.padding);
				} else if ((height / width) > 1) {
					holder.setBounds(0, 0, 0 + size[1], 0 + size[0]
							- owner.padding * 4);
				} else {
					holder.setBounds(0, 0, 0 + size[1], 0 + size[0]
							- owner.padding * 2);
				}
			} else {
				holder.setBounds(0, 0, owner.maxWidth, owner.maxHeight);
			}
			holder.delegate = drawable;
			// Setting the same text again makes the TextView measure the holder's new bounds.
			CharSequence c = owner.textView.getText();

			owner.textView.setText(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a worker thread; the String[] passed by getDrawable arrives as params.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return loadDrawables((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyDrawable((Drawable) result);
	}

}
