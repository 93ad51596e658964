/*
 * Helpers that fill TextViews and an ImageView with profile values; every method does nothing when
 * the view is null.
 */
package com.dorredex.bag.util;

import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;

/**
 * 绑定界面控件
 */
public class ViewBinder {

	private void setTextOrEmpty(String value,TextView view){
		if(view == null) return;
		// A null value clears the text instead of leaving the old one.
		if(value != null) {
			view.setText(value);
		}else {
			view.setText("");
		}
	}
	public void setGenderImage(int value, ImageView view) {
		if(view == null) return;
		// 2 shows the women image; any other value, including 0, shows the man image.
		if(value == 2){
			view.setImageResource(R.drawable.women);
		}else
			view.setImageResource(R.drawable.man);
	}

	public void setShareCount(int value, TextView view) {
		// The count goes in parentheses, e.g. 3 gives 我的分享(3), so the text is never null.
		String text = "我的分享(" + value + ")";
		setTextOrEmpty(text, view);
	}

	/**
	 * Unlike setTextOrEmpty, a null value leaves the current text in place.
	 */
	public void setNonNullText(String value, TextView view) {
		if(view != null && value != null){
			view.setText(value);
		}
	}
	public void setFavoriteCount(int value,TextView view){
		String text = "我的收藏(" + value + ")";
		setTextOrEmpty(text, view);	
	}
	public void setNonNullTextChecked(String value,TextView view){
		if(view == null || value == null) return;
		view.setText(value);
	}

}
