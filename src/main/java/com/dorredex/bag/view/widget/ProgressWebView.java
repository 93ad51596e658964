/*
 * A web view with an 8-pixel horizontal progress bar kept at the top-left of the visible area,
 * plus a chrome client built on this view. Listeners for title changes and custom views are stored
 * in package-visible fields.
 */
package com.dorredex.bag.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.jallevan.bag.R;

@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	ProgressBar progressBar;
	TitleChangeListener pageChangeListener;
	CustomViewListener screenChangeListener;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// WebView lays out its children with AbsoluteLayout params, so the bar fills the width at
		// position 0,0 and is 8 px tall.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.FILL_PARENT, 8, 0, 0));

		Drawable drawable = context.getResources().getDrawable(
				R.drawable.progress_bar_states);
		progressBar.setProgressDrawable(drawable);

		addView(progressBar);
		setWebChromeClient(new ProgressChromeClient(this));
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar
				.getLayoutParams();
		// The bar moves by the scroll offsets so it stays in view, e.g. after scrolling to y=500
		// it sits at content y=500.
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);

		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setOnPageChangeListener(TitleChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setOnScreenChangeListener(CustomViewListener listener) {
		screenChangeListener = listener;
	}
}
