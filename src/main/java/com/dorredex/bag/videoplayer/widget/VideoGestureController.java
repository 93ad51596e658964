/*
 * Feeds each touch event through three detectors and reports the results to one
 * VideoGestureCallback. The tap detector sees the event first. If it does not consume it,
 * multi-finger events go to the scale detector, then every event goes to the scroll detector, and
 * an unconsumed ACTION_UP reports a release. The listener classes read the enabled flag; when it
 * is false, every callback except single tap is skipped, while release is reported here
 * regardless.
 */
package com.dorredex.bag.videoplayer.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 
 * @Description: 视频-播放控件手势控制
 */
public class VideoGestureController {

	Activity activity;
	VideoGestureCallback listener;

	private GestureDetectorCompat scrollDetector;
	private GestureDetectorCompat tapDetector;
	private ScaleGestureDetector scaleDetector;
	boolean enabled;

	@SuppressLint("NewApi")
	public VideoGestureController(Activity activity) {
		this.activity = activity;
		scrollDetector = new GestureDetectorCompat(activity,
				new VolumeBrightnessGestureListener(this));
		tapDetector = new GestureDetectorCompat(activity,
				new TapGestureListener(this));
		scaleDetector = new ScaleGestureDetector(activity,
				new VideoScaleGestureListener(this));

	}

	public void setListener(VideoGestureCallback listener, boolean enaled) {
		this.listener = listener;
		this.enabled = enaled;
	}

	public boolean handleTouch(MotionEvent event) {
		boolean mHandle = false;
		// With no listener set, no detector sees the event, so their gesture state is not updated.
		if (listener != null) {
			if (tapDetector.onTouchEvent(event)) {
				mHandle = true;
			} else {
				if (event.getPointerCount() > 1) {
					try {
						if (scaleDetector != null
								&& scaleDetector.onTouchEvent(event)) {
							return true;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (scrollDetector.onTouchEvent(event)) {
					mHandle = true;
				} else {
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						listener.onTouchRelease();
						break;
					}
				}
			}
		}
		return mHandle;
	}
}
