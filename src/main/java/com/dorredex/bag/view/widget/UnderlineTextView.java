package com.dorredex.bag.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 底部带一条横线的文字（分组标题用），线的颜色取文字颜色
 */
public class UnderlineTextView extends TextView {

	private final Paint linePaint = new Paint();
	private final float lineHeight;

	public UnderlineTextView(Context context) {
		this(context, null);
	}

	public UnderlineTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				getResources().getDisplayMetrics());
		linePaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		linePaint.setColor(getCurrentTextColor());
		canvas.drawRect(0, getHeight() - lineHeight, getWidth(), getHeight(), linePaint);
	}
}
