package com.dorredex.bag.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevan.bag.R;

/**
 * A settings row: its label (the layout's android:text) on the left and an arrow on the right.
 * The whole row is clickable.
 */
public class ProLabelItemView extends LinearLayout {
	private TextView labelText;

	public ProLabelItemView(Context context) {
		this(context, null);
	}

	public ProLabelItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);
		setBackgroundResource(R.drawable.bg_selector_personal_settings_item);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());
		setPadding(padding, padding, padding, padding);

		CharSequence label = null;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
			label = a.getText(0);
			a.recycle();
		}
		labelText = new TextView(context);
		labelText.setText(label);
		labelText.setTextColor(getResources().getColor(R.color.black));
		labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		addView(labelText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		TextView arrow = new TextView(context);
		arrow.setText("\u203a");
		arrow.setTextColor(getResources().getColor(R.color.gray));
		arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
