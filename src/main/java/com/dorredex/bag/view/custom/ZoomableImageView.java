/*
 * Draws a single bitmap through a matrix and lets the user pinch, drag and fling it. baseMatrix
 * fits the bitmap into the view and suppMatrix holds the user's zoom and pan. getImageViewMatrix
 * combines the two, and setImageMatrix copies the result into imageMatrix, which onDraw uses. A
 * bitmap set before the view has a width waits in pendingRunnable until the next layout. Touches
 * reach the gesture detector only when no scale gesture is in progress.
 */
package com.dorredex.bag.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.dorredex.bag.view.dialog.ActionCallback;

public class ZoomableImageView extends View {
	private Paint paint;
	private Matrix baseMatrix = new Matrix();
	private Matrix suppMatrix = new Matrix();
	private Matrix drawMatrix = new Matrix();
	private Matrix imageMatrix = new Matrix();

	private float[] matrixValues = new float[9];
	private Bitmap image;

	/**
	 * These stay -1 until the first layout; computeMaxScale and getMinScale divide by them.
	 */
	private int viewWidth = -1;
	private int viewHeight = -1;
	private float maxScale;
	private GestureDetector gestureDetector;
	ScaleGestureDetector scaleDetector;
	private Runnable pendingRunnable = null;
	private Runnable refreshRunnable = null;
	Runnable currentRunnable = null;
	private double lastDrawTime = 0;
	public ZoomableImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		refreshRunnable = new InvalidateRunnable(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}

		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		this.gestureDetector = new GestureDetector(context, new GestureListener(this));
	}

	private void initBaseMatrix(Bitmap bitmap, Matrix baseMatrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		baseMatrix.reset();
		// Each axis ratio is capped at 1, so the fit never enlarges. For a 1000x500 view and a
		// 2000x500 bitmap the ratios are 0.5 and 1, giving scale 0.5 and a vertical offset of
		// (500-250)/2=125.
		float widthScale = Math.min(viewWidth / (float) bitmap.getWidth(), 1.0f);
		float heightScale = Math.min(viewHeight / (float) bitmap.getHeight(), 1.0f);
		float scale = widthScale > heightScale ? heightScale : widthScale;
		baseMatrix.setScale(scale, scale);
		baseMatrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2F, (viewHeight - scale * bitmap.getHeight()) / 2F);
	}

	private static void mapValues(Matrix matrix, float[] src) {
		matrix.mapPoints(src);
	}

	final float easeOutCubic(float time, float b, float c, float d) {
		// Cubic ease-out: it returns b at time 0 and b+c at time d. With d=1, time 0.5 gives
		// b+0.875c.
		return c * ((time = time / d - 1) * time * time + 1) + b;
	}

	protected float computeMaxScale() {
		// Max zoom is 16 times the larger image-to-view ratio. A 2000x1000 bitmap in a 1000x1000
		// view gives max(2,1)*16=32.
		return image == null ? 1 : Math.max((float) image.getWidth() / viewWidth, (float) image.getHeight() / viewHeight) * 16;
	}

	public void zoomToCenter(float scale) {
		zoomToPoint(scale, getWidth() / 2F, getHeight() / 2F);
	}

	protected void translateBy(float deltaX, float deltaY) {
		suppMatrix.postTranslate(deltaX, deltaY);
	}

	protected void zoomToPoint(float scale, float x, float y) {
		if (scale > maxScale) {
			scale = maxScale;
		}
		float oldScale = getScale();
		// The scale is applied as a ratio so the new scale equals the target. For example, going
		// from 2 to 3 posts 1.5 about (x, y).
		float deltaScale = scale / oldScale;
		suppMatrix.postScale(deltaScale, deltaScale, x, y);
		setImageMatrix(getImageViewMatrix());
		centerImage(true, true, false);
	}

	protected void animateScale(float targetScale, float x, float y, float duration) {
		float dScale = (targetScale - getScale()) / duration;
		float oldScale = getScale();
		long startTime = System.currentTimeMillis();
		post(new ZoomAnimation(this, duration, startTime, oldScale, dScale, x, y));
	}

	protected void centerImage(boolean vertical, boolean horizontal, boolean animate) {
		if (image == null) {
			return;
		}
		Matrix m = getImageViewMatrix();
		float[] mapedSrc = new float[2];
		float[] mapedDst = new float[2];
		mapedSrc[0] = 0;
		mapedSrc[1] = 0;
		mapedDst[0] = image.getWidth();
		mapedDst[1] = image.getHeight();
		mapValues(m, mapedSrc);
		mapValues(m, mapedDst);

		float deltaX = 0;
		float deltaY = 0;
		float tmpHeight = mapedDst[1] - mapedSrc[1];
		float tmpWidth = mapedDst[0] - mapedSrc[0];

		// On each axis, content smaller than the view is centred. Otherwise a gap at the leading
		// edge is closed first, and failing that a gap at the trailing edge. With view height 800
		// and an image 600 tall whose top is at 50, deltaY=(800-600)/2-50=50.
		if (vertical) {
			int viewHeight = getHeight();
			if (tmpHeight < viewHeight) {
				deltaY = (viewHeight - tmpHeight) / 2 - mapedSrc[1];
			} else if (mapedSrc[1] > 0) {
				deltaY = -mapedSrc[1];
			} else if (mapedDst[1] < viewHeight) {
				deltaY = getHeight() - mapedDst[1];
			}
		}

		if (horizontal) {
			int viewWidth = getWidth();
			if (tmpWidth < viewWidth) {
				deltaX = (viewWidth - tmpWidth) / 2 - mapedSrc[0];
			} else if (mapedSrc[0] > 0) {
				deltaX = -mapedSrc[0];
			} else if (mapedDst[0] < viewWidth) {
				deltaX = viewWidth - mapedDst[0];
			}
		}
		translateBy(deltaX, deltaY);
		if (animate) {
			// The matrix has already moved, so the animation starts at the old position (-delta)
			// and slides to zero.
			TranslateAnimation anim = new TranslateAnimation(-deltaX, 0, -deltaY, 0);
			anim.setStartTime(SystemClock.elapsedRealtime());
			anim.setDuration(250);
			setAnimation(anim);
		}

		setImageMatrix(getImageViewMatrix());
	}

	public float getMinScale() {
		// The result is the fit ratio, but never below 1. A 500x500 bitmap in a 1000x1000 view
		// gives 2, which fills the view on top of the unenlarged base fit. Bitmaps larger than the
		// view give 1.
		return image != null ? Math.max(Math.min((float) viewWidth / (float) image.getWidth(), (float) viewHeight / (float) image.getHeight()), 1)
				: 1F;
	}

	protected void startFling(float velocityX, float velocityY, float scale) {
		long startTime = System.currentTimeMillis();
		currentRunnable = new ScrollAnimation(ZoomableImageView.this, scale, startTime, velocityX, velocityY);
		post(currentRunnable);
	}

	public Bitmap getImageBitmap() {
		return this.image;
	}

	protected Matrix getImageViewMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	public float getScale() {
		// Returns only the user zoom held in suppMatrix, not the base fit, so 1 means the fitted
		// size.
		return getScale(suppMatrix);
	}

	protected float getScale(Matrix matrix) {
		return image != null ? getValue(matrix, Matrix.MSCALE_X) : 1F;
	}

	protected float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(matrixValues);
		return matrixValues[whichValue];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (image != null && !image.isRecycled()) {
			// With a hardware layer it draws without the paint. Otherwise the filtered paint is
			// used at most once per 250 ms. In between, frames are drawn unfiltered and
			// refreshRunnable is reposted 250 ms later, replacing any pending post.
			if (Build.VERSION.SDK_INT >= 11 && getLayerType() == View.LAYER_TYPE_HARDWARE) {
				canvas.drawBitmap(image, imageMatrix, null);
			} else {
				if (System.currentTimeMillis() - lastDrawTime > 250) {
					canvas.drawBitmap(image, imageMatrix, paint);
					lastDrawTime = System.currentTimeMillis();
				} else {
					canvas.drawBitmap(image, imageMatrix, null);
					removeCallbacks(refreshRunnable);
					postDelayed(refreshRunnable, 250);
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = right - left;
		viewHeight = bottom - top;
		// pendingRunnable is cleared before it runs, so it executes once and only after the size
		// fields are updated.
		Runnable r = this.pendingRunnable;
		if (r != null) {
			this.pendingRunnable = null;
			r.run();
		}
		// The base fit is recomputed for the new size, while suppMatrix keeps the user's zoom.
		if (image != null) {
			initBaseMatrix(image, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	ActionCallback touchListener;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (image != null) {
			scaleDetector.onTouchEvent(event);
			if (!scaleDetector.isInProgress()) {
				gestureDetector.onTouchEvent(event);
			}
		}
		return true;
	}

	public void setImageBitmap(Bitmap bitmap) {
		int viewWidth = getWidth();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && bitmap != null) {
			if (bitmap.getHeight() > 1800) {
				setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
		// Before the first layout getWidth is 0, so the bitmap is held in a runnable for onLayout
		// to apply.
		if (viewWidth <= 0) {
			this.pendingRunnable = new SetBitmapRunnable(this, bitmap);
		} else {
			if (bitmap != null) {
				initBaseMatrix(bitmap, baseMatrix);
				image = bitmap;
			} else {
				baseMatrix.reset();
				image = bitmap;
			}
			// Each new bitmap discards the previous zoom and pan and starts at the minimum scale,
			// centred in the view.
			suppMatrix.reset();
			setImageMatrix(getImageViewMatrix());
			maxScale = computeMaxScale();
			float minScale = getMinScale();
			zoomToCenter(minScale);
		}
	}

	
	public void setImageMatrix(Matrix matrix) {
		// An identity matrix is treated as null, and Matrix.set(null) resets imageMatrix to
		// identity. The view is invalidated only when the stored matrix actually changes.
		if (matrix != null && matrix.isIdentity()) {
			matrix = null;
		}

		if (matrix == null && !this.imageMatrix.isIdentity() || matrix != null && !this.imageMatrix.equals(matrix)) {
			this.imageMatrix.set(matrix);
			invalidate();
		}
	}
	public void setOnImageTouchedListener(ActionCallback callback) {
		this.touchListener = callback;
	}
}
