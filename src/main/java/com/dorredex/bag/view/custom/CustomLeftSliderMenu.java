/*
 * A LinearLayout that slides its content horizontally with a Scroller, to reveal a left-side menu.
 * On finger-up, onTouchEvent decides whether to open or close the menu. All other touch events go
 * to a GestureDetector. Scroll requests pass through smoothScrollTo, then smoothScrollBy, then
 * Scroller.startScroll. computeScroll then moves the view one frame at a time. The state that
 * decides the finger-up outcome is isMenuOpen, canSlideBack and scrollEnabled.
 */
package com.dorredex.bag.view.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dorredex.bag.util.DeviceUtil;

/**
 * 左侧滑动菜单。
 */
public class CustomLeftSliderMenu extends LinearLayout {

    private Scroller scroller;
    private GestureDetector gestureDetector;
    private int screenWidth;

    public CustomLeftSliderMenu(Context context) {
        this(context, null);
    }

    public CustomLeftSliderMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is cast to Activity, so building this view from any other Context throws a
        // ClassCastException.
        menuWidth = DeviceUtil.getMenuWidth((Activity) context);//菜单显示出来的宽度
        screenWidth = DeviceUtil.getScreenWidth((Activity) context);
        // The view is made clickable and long-clickable so that it keeps receiving the full touch
        // stream, not just ACTION_DOWN.
        setClickable(true);
        setLongClickable(true);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new MenuGestureListener(this));
    }

    boolean gestureFlag;
    boolean isMenuOpen = false;//当前菜单是否打开
    boolean canSlideBack = true;//松开手指是否向回滑动
    boolean scrollEnabled = true;
    int menuWidth;//菜单完全打开的宽度

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:

                System.out.println(scroller.getCurrX() + "---current,final---" + scroller.getFinalX());
                // The menu opens once the content has moved more than a tenth of the screen to the
                // right (a negative scroll X). For example, with screenWidth 1080 the threshold is
                // -108, so a currX of -150 opens the menu to -menuWidth.
                if (scroller.getCurrX() < -screenWidth / 10 && !isMenuOpen) {//打开菜单

                    smoothScrollTo(-menuWidth, 0);
                    isMenuOpen = true;
                } else if (canSlideBack && scrollEnabled) {
                    System.out.println("Action_UP:向回滑"+canSlideBack);
                    smoothScrollTo(0, 0);//收回菜单
                    isMenuOpen = false;
                } else if (scroller.getCurrX() > -screenWidth / 10 && !isMenuOpen) {
                    smoothScrollTo(0, 0);

                    System.out.println("mScroller.getCurrX() >-screenWidth/10----:" + scroller.getCurrX() + "---:" + -screenWidth / 10 + "----" + isMenuOpen);
                }
                System.out.println("mScroller.getCurrX() >-screenWidth/10----:" + scroller.getCurrX() + "---:" + -screenWidth / 10 + "----" + isMenuOpen);
                return super.onTouchEvent(event);
            default:
                break;
        }

        // Every event except ACTION_UP is passed to the gesture detector, and its result decides
        // whether the event counts as consumed.
        return gestureDetector.onTouchEvent(event);
    }

    public void smoothScrollTo(int destX, int destY) {
        // The offset is measured from the Scroller's final position, not the view's current
        // scroll. A new target set during a running animation is therefore reached from where that
        // animation was heading.
        int scrollX = scroller.getFinalX();
        int scrollY = scroller.getFinalY();
        int deltaX = destX - scrollX;
        int deltaY = destY - scrollY;
        smoothScrollBy(deltaX, deltaY);
    }

    public void smoothScrollBy(int dx, int dy) {
        // invalidate triggers a redraw, which calls computeScroll and drives the animation.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the animation is running. Each frame scrolls to
        // the interpolated position and posts another invalidate until the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }


}
