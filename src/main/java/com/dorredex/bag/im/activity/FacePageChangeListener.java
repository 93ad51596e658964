package com.dorredex.bag.im.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the chat's current face page, which FaceGridClickListener uses to find the tapped face.
 */
class FacePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final ChatActivity activity;

	FacePageChangeListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.facePageIndex = position;
	}

}
