/*
 * Forwards touches on a source view to a target view through the source's TouchDelegate hook. The
 * hit area is the source hit rect's width and height scaled by four factors, and is recomputed
 * only when that rect changes. A touch that begins inside the area is followed through move and
 * up. Each forwarded event is moved to the target's center, or to (-1, -1) once it leaves the
 * area.
 */
package com.dorredex.bag.videoplayer.widget;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

public class ExpandedTouchDelegate extends TouchDelegate {
	private View sourceView;
	private View targetView;
	private RectF expandFactor;
	private Rect hitRect = new Rect();
	private Rect lastHitRect = new Rect();
	private Rect expandedRect = new Rect();
	private boolean pressedInside;

	/**
	 * 创建传递触摸事件的代理
	 * 
	 * @param sourceView
	 *            用于传递touch delegate的源view
	 * @param targetView
	 *            接收触摸事件的目标view
	 * @param expandFactor
	 *            触摸区域左，上，右，下边相对sourceView宽高的比例
	 */
	public ExpandedTouchDelegate(View sourceView, View targetView,
			RectF expandFactor) {
		// The empty bounds given to the superclass are not used, because onTouchEvent is
		// overridden and computes its own area.
		super(new Rect(0, 0, 0, 0), targetView);
		this.sourceView = sourceView;
		this.targetView = targetView;
		this.expandFactor = expandFactor;
	}

	private void updateExpandedRect() {
		sourceView.getHitRect(hitRect);
		if (!hitRect.equals(lastHitRect)) {
			lastHitRect.set(hitRect);
			int width = lastHitRect.width();
			int height = lastHitRect.height();
			// For example, a 200x100 hit rect with factors (-0.5, 0, 1.5, 1) gives (-100, 0, 300,
			// 100), widening the area by half the width on each side.
			expandedRect.left = (int) (expandFactor.left * width);
			expandedRect.top = (int) (expandFactor.top * height);
			expandedRect.right = (int) (expandFactor.right * width);
			expandedRect.bottom = (int) (expandFactor.bottom * height);
		}
	}

	/**
	 * 给sourceView设置传递触摸事件的代理
	 * 
	 * @param sourceView
	 *            用于传递touch delegate的源view
	 * @param targetView
	 *            接收触摸事件的目标view
	 * @param expandFactor
	 *            触摸区域左，上，右，下边相对sourceView宽高的比例
	 */
	public static void setExpandedTouchDelegate(View sourceView,
			View targetView, RectF expandFactor) {
		sourceView.setTouchDelegate(new ExpandedTouchDelegate(sourceView,
				targetView, expandFactor));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		updateExpandedRect();
		boolean sendToDelegate = false;
		boolean hit = true;
		boolean handled = false;
		Rect expandedRect = this.expandedRect;
		View delegateView = targetView;
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (expandedRect.contains(x, y)) {
				pressedInside = true;
				sendToDelegate = true;
			}else{
				hit = false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			// Move and up events are forwarded only while pressedInside is set from a down inside
			// the area.
			sendToDelegate = pressedInside;
			if (sendToDelegate) {
				if (!expandedRect.contains(x, y)) {
					hit = false;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			sendToDelegate = pressedInside;
			pressedInside = false;
			break;
		}
		if (sendToDelegate) {
			if (hit) {
				// Centering makes the target see every in-area touch as hitting its middle. (-1,
				// -1) lies outside the target, so it treats the touch as having left its bounds.
				event.setLocation(delegateView.getWidth() / 2,
						delegateView.getHeight() / 2);
			} else {
				event.setLocation(-1, -1);
			}
			handled = delegateView.dispatchTouchEvent(event);
		}
		return handled;
	}
}
