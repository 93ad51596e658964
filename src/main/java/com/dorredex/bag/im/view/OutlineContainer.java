/*
 * A FrameLayout that draws a stroked rectangle over its children, with opacity set by
 * outlineAlpha. start records the start time and posts OutlineAnimationTask. That task uses
 * OutlineInterpolator to step outlineAlpha from 1 down to 0 over half a second, invalidating the
 * view each frame. The running flag stops start from posting a second chain while one is still
 * going.
 */
package com.dorredex.bag.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.jallevan.bag.R;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.view.viewpagerindicator.JazzyViewPager;

public class OutlineContainer extends FrameLayout implements Animatable {
	private Paint paint;

	public OutlineContainer(Context context) {
		super(context);
		initPaint();
	}

	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public OutlineContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * The stroke is 2 dp wide. The 10 dp padding on every side keeps children clear of the
	 * outline, which is drawn 5 dp in from the edges.
	 */
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(DeviceUtil.dpToPx(this.getResources(), 2));
		paint.setColor(this.getResources().getColor(R.color.main_title));
		paint.setStyle(Paint.Style.STROKE);
		int padding = DeviceUtil.dpToPx(this.getResources(), 10);
		this.setPadding(padding, padding, padding, padding);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		final int thickness = DeviceUtil.dpToPx(this.getResources(), 5);

		// At each draw, the shared color in JazzyViewPager replaces the color set in initPaint.
		if (this.paint.getColor() != JazzyViewPager.outlineColor) {
			paint.setColor(JazzyViewPager.outlineColor);
		}

		// An alpha of 1.0 maps to 255, and 0.5 maps to 127 after truncation.
		paint.setAlpha((int) (255.0f * this.outlineAlpha));
		// Because this runs after super.dispatchDraw, the rectangle is painted on top of the
		// children.
		Rect src = new Rect(thickness, thickness, this.getMeasuredWidth()
				- thickness, this.getMeasuredHeight() - thickness);
		canvas.drawRect(src, paint);
	}

	final Interpolator interpolator = new OutlineInterpolator(this);
	final Runnable animationTick = new OutlineAnimationTask(this);
	private boolean running = false;
	/**
	 * Starts at full opacity, so the outline is visible before any animation runs.
	 */
	float outlineAlpha = 1.0f;
	long startTime;

	@Override
	public boolean isRunning() {
		return running;
	}

	public void setOutlineAlpha(float alpha) {
		outlineAlpha = alpha;
	}

	@Override
	public void start() {
		if (!running) {
			running = true;
			startTime = AnimationUtils.currentAnimationTimeMillis();
			OutlineContainer.this.post(animationTick);
		}
	}

	@Override
	public void stop() {
		if (running) {
			running = false;
		}
	}
}
