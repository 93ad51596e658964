package com.dorredex.bag.view.widget;

/**
 * Told the title of each page a ProgressWebView shows.
 */
public interface TitleChangeListener {

	void onTitleChanged(String title);
}
