package com.dorredex.bag.view.widget;

/**
 * Callbacks of the letter side bar: the letter under the finger changed, and the finger left.
 */
public interface SideBarListener {
	void onLetterChanged(String character);

	void onTouchRelease();
}
