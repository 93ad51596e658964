package com.dorredex.bag.videoplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 在按钮图片上居中绘制一行文字的图片按钮（清晰度切换按钮）
 */
public class CustomImageButton extends ImageButton {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";

	public CustomImageButton(Context context) {
		this(context, null);
	}

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	public void setColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	/** @param size 文字大小，单位像素 */
	public void setTextSize(float size) {
		textPaint.setTextSize(size);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
		canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
	}
}
