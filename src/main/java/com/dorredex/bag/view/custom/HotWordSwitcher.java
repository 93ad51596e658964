package com.dorredex.bag.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 搜索页的热词轮播：依次显示热词，start(n) 每 n 秒换一个，stop() 停止
 */
public class HotWordSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory, Runnable {

	private String[] words = new String[0];
	private int index = 0;
	private int periodMillis = 0;

	public HotWordSwitcher(Context context) {
		super(context);
		setFactory(this);
	}

	public HotWordSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setTextColor(Color.DKGRAY);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setSingleLine(true);
		return textView;
	}

	public void setWords(String[] words) {
		this.words = words == null ? new String[0] : words;
		this.index = 0;
		setText(this.words.length > 0 ? this.words[0] : "");
	}

	/** 当前显示的热词，没有热词时为 null */
	public String getCurrentWord() {
		return words.length > 0 ? words[index] : null;
	}

	/** 每 seconds 秒换下一个热词 */
	public void start(int seconds) {
		stop();
		periodMillis = seconds * 1000;
		if (words.length > 1 && periodMillis > 0) {
			postDelayed(this, periodMillis);
		}
	}

	public void stop() {
		removeCallbacks(this);
	}

	@Override
	public void run() {
		if (words.length > 0) {
			index = (index + 1) % words.length;
			setText(words[index]);
			postDelayed(this, periodMillis);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}
}
