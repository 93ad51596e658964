/*
 * Turns horizontal drags into scrolling of a CustomLeftSliderMenu and stores gesture flags on it.
 * onDown records whether the touch began right of menuWidth while the menu is open. onScroll
 * combines that flag, the drag direction and whether the motion is mostly horizontal to decide
 * whether to scroll. Every boolean callback except onDown returns false.
 */
package com.dorredex.bag.view.custom;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MenuGestureListener implements GestureDetector.OnGestureListener {
	final CustomLeftSliderMenu menu;

	 MenuGestureListener(CustomLeftSliderMenu menu) {
		this.menu = menu;
	}

	@Override
		public boolean onDown(MotionEvent paramMotionEvent) {
			System.out.println("onDown----"+paramMotionEvent.getAction()+",x:"+paramMotionEvent.getRawX()+"---showWidth:"+menu.menuWidth);
			menu.gestureFlag = (paramMotionEvent.getRawX() > menu.menuWidth) && menu.isMenuOpen;
			System.out.println("isMenuShown:"+menu.isMenuOpen+"---isTouchOnSlidedView:"+menu.gestureFlag);
			return true;
		}

		@Override
		public void onShowPress(MotionEvent paramMotionEvent) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent paramMotionEvent1) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
			// Subtracts 0.5 and halves the result, truncating toward zero. A distanceX of 10.5
			// gives 5, and 1.0 gives 0.
			int i = (int) ((paramFloat1 - 0.5) / 2.0);
			System.out.println("e1---"+paramMotionEvent1.getRawX());
			System.out.println("e2---"+paramMotionEvent2.getX()+",e2---"+paramMotionEvent2.getRawX());
			System.out.println("isHorizontalScroll---before:"+menu.scrollEnabled);
			// True only when distanceX is positive and larger than the magnitude of distanceY.
			menu.scrollEnabled = (paramFloat1 - Math.abs(paramFloat2) > 0.0F);
			System.out.println("isHorizontalScroll---after:"+menu.scrollEnabled);
			if (menu.isMenuOpen) {
				// With the menu open, it scrolls only when the touch began on the slid view, the
				// finger moved left overall and the motion is horizontal.
				if (!(menu.gestureFlag && paramMotionEvent2.getRawX() - paramMotionEvent1.getRawX() < 0.0F && menu.scrollEnabled)) {
					return false;
				}
				menu.smoothScrollBy(i, 0);
				menu.canSlideBack  = (Math.abs(paramMotionEvent2.getRawX() - paramMotionEvent1.getRawX()) > 0.0F);
				return false;
			}
			if (paramMotionEvent2.getRawX() - paramMotionEvent1.getRawX() > 0.0F) {
				menu.smoothScrollBy(i, 0);
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent paramMotionEvent) {
		}

		@Override
		public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
			return false;
		}

		

	}
