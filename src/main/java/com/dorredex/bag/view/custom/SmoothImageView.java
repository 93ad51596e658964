package com.dorredex.bag.view.custom;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可平滑放大/缩回的图片：transformIn 从原位置（setOriginalInfo，未设置时为视图中央的四分之一）放大到
 * 适应视图，背景由透明变黑；transformOut 反向缩回。动画结束时 selectListener.onIndexChanged 收到
 * 1（放大完毕）或 2（缩回完毕）。
 */
public class SmoothImageView extends ImageView {
	static final int STATE_NORMAL = 0;
	static final int STATE_TRANSFORM_IN = 1;
	static final int STATE_TRANSFORM_OUT = 2;

	int animationState = STATE_NORMAL;
	TransitionState transitionState;
	/** 背景的不透明度 0-255 */
	int alpha = 0;
	SelectListener selectListener;

	private int originalWidth;
	private int originalHeight;
	private int originalLocationX;
	private int originalLocationY;
	private boolean transformStart;
	private final Matrix drawMatrix = new Matrix();

	public SmoothImageView(Context context) {
		super(context);
	}

	public SmoothImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmoothImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOriginalInfo(int width, int height, int locationX, int locationY) {
		originalWidth = width;
		originalHeight = height;
		originalLocationX = locationX;
		originalLocationY = locationY;
	}

	public void setOnTransformListener(SelectListener listener) {
		this.selectListener = listener;
	}

	public void transformIn() {
		animationState = STATE_TRANSFORM_IN;
		transformStart = true;
		invalidate();
	}

	public void transformOut() {
		animationState = STATE_TRANSFORM_OUT;
		transformStart = true;
		invalidate();
	}

	private void initTransition(Drawable drawable) {
		float dw = Math.max(drawable.getIntrinsicWidth(), 1);
		float dh = Math.max(drawable.getIntrinsicHeight(), 1);
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		transitionState = new TransitionState(this);

		ViewRectState start = new ViewRectState(this);
		if (originalWidth > 0 && originalHeight > 0) {
			int[] location = new int[2];
			getLocationOnScreen(location);
			start.left = originalLocationX - location[0];
			start.top = originalLocationY - location[1];
			start.width = originalWidth;
			start.height = originalHeight;
		} else {
			start.width = viewWidth / 4f;
			start.height = viewHeight / 4f;
			start.left = (viewWidth - start.width) / 2;
			start.top = (viewHeight - start.height) / 2;
		}
		transitionState.startRect = start;
		transitionState.startValue = Math.max(start.width / dw, start.height / dh);

		ViewRectState end = new ViewRectState(this);
		transitionState.endValue = Math.min(viewWidth / dw, viewHeight / dh);
		end.width = dw * transitionState.endValue;
		end.height = dh * transitionState.endValue;
		end.left = (viewWidth - end.width) / 2;
		end.top = (viewHeight - end.height) / 2;
		transitionState.endRect = end;

		if (animationState == STATE_TRANSFORM_IN) {
			transitionState.toStart();
		} else {
			transitionState.toEnd();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (animationState == STATE_NORMAL || drawable == null || getWidth() == 0) {
			super.onDraw(canvas);
			return;
		}
		if (transformStart) {
			initTransition(drawable);
		}
		canvas.drawColor(Color.argb(alpha, 0, 0, 0));
		ViewRectState rect = transitionState.currentRect;
		float scale = transitionState.currentValue;
		int save = canvas.save();
		canvas.translate(rect.left, rect.top);
		canvas.clipRect(0, 0, rect.width, rect.height);
		drawMatrix.setScale(scale, scale);
		drawMatrix.postTranslate((rect.width - drawable.getIntrinsicWidth() * scale) / 2,
				(rect.height - drawable.getIntrinsicHeight() * scale) / 2);
		canvas.concat(drawMatrix);
		drawable.draw(canvas);
		canvas.restoreToCount(save);
		if (transformStart) {
			transformStart = false;
			startTransform(animationState);
		}
	}

	private void startTransform(int state) {
		ViewRectState from = state == STATE_TRANSFORM_IN ? transitionState.startRect : transitionState.endRect;
		ViewRectState to = state == STATE_TRANSFORM_IN ? transitionState.endRect : transitionState.startRect;
		float fromScale = state == STATE_TRANSFORM_IN ? transitionState.startValue : transitionState.endValue;
		float toScale = state == STATE_TRANSFORM_IN ? transitionState.endValue : transitionState.startValue;
		ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
				PropertyValuesHolder.ofFloat("scale", fromScale, toScale),
				PropertyValuesHolder.ofFloat("left", from.left, to.left),
				PropertyValuesHolder.ofFloat("top", from.top, to.top),
				PropertyValuesHolder.ofFloat("width", from.width, to.width),
				PropertyValuesHolder.ofFloat("height", from.height, to.height),
				PropertyValuesHolder.ofInt("alpha", state == STATE_TRANSFORM_IN ? 0 : 255,
						state == STATE_TRANSFORM_IN ? 255 : 0));
		animator.setDuration(300);
		animator.addUpdateListener(new AnimationUpdateListener(this));
		animator.addListener(new SmoothAnimatorListener(this, state));
		animator.start();
	}
}
