package com.dorredex.bag.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A clickable form row: an optional icon, a name and an info text on the right. The name set in
 * the layout (lableName) is the row's placeholder; screens compare getLableName() with it to tell
 * whether something has been chosen.
 */
public class LableCustom extends LinearLayout {
	private ImageView iconView;
	private TextView nameView;
	private TextView infoView;

	public LableCustom(Context context) {
		this(context, null);
	}

	public LableCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		setPadding(pad, pad, pad, pad);

		iconView = new ImageView(context);
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
		LayoutParams iconParams = new LayoutParams(size, size);
		iconParams.rightMargin = pad;
		iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(iconView, iconParams);

		nameView = new TextView(context);
		nameView.setTextColor(0xff212121);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		infoView = new TextView(context);
		infoView.setTextColor(0xff757575);
		infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		String name = null;
		String info = null;
		Drawable icon = null;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LableCustom);
			name = a.getString(R.styleable.LableCustom_lableName);
			info = a.getString(R.styleable.LableCustom_lableInfo);
			icon = a.getDrawable(R.styleable.LableCustom_lableIcon);
			a.recycle();
		}
		nameView.setText(name == null ? "" : name);
		infoView.setText(info == null ? "" : info);
		if (icon != null) {
			iconView.setImageDrawable(icon);
		} else {
			iconView.setVisibility(View.GONE);
		}
	}

	public String getLableName() {
		return nameView.getText().toString();
	}

	public void setLableName(String name) {
		nameView.setText(name == null ? "" : name);
	}

	public String getLableInfo() {
		return infoView.getText().toString();
	}

	public void setLableInfo(String info) {
		infoView.setText(info == null ? "" : info);
	}

	/**
	 * Shows the icon and loads it from the address; an empty address leaves the icon as it is.
	 */
	public void setLableIconUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		iconView.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(url, iconView);
	}

	public void setlableNameTvColor(int color) {
		nameView.setTextColor(color);
	}
}
