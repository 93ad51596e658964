// Stand-in for the SmallScreenVideoView of this project's Vitamio build, written from its callers:
// the VideoView used inside a page, whose display mode the page switches.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SmallScreenVideoView extends VideoView {

	public SmallScreenVideoView(Context context) {
		super(context);
	}

	public SmallScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * mode as in setVideoLayout: 0 original, 1 fit, 2 stretch, 3 zoom.
	 */
	public void toggleVideoMode(int mode) {
		setVideoLayout(mode, 0);
	}
}
