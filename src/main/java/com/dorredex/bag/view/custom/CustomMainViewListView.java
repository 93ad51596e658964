/*
 * A ListView that, on each touch, records the raw press position and, on every move, whether the
 * drag so far is more vertical than horizontal. All events are still handled by the standard
 * ListView.
 */
package com.dorredex.bag.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomMainViewListView extends ListView {
    private float deltaX = 0f;
    private float deltaY = 0f;
    private float downX = 0f;
    private float downY = 0f;
    private boolean isVerticalScroll;

    public CustomMainViewListView(Context context) {
        super(context);
    }

    public CustomMainViewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMainViewListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //设置初始点。
                downX = Math.abs(ev.getRawX());
                downY = Math.abs(ev.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                //记录滑动方向是否是上下

                deltaX = Math.abs(ev.getRawX()) - downX;
                deltaY = Math.abs(ev.getRawY()) - downY;
                System.out.println(deltaX);
                System.out.println(deltaY);
                // A drag counts as vertical when the vertical distance is larger than the
                // horizontal one. For example, dx=10 and dy=30 gives true, and a tie counts as
                // horizontal.
                isVerticalScroll = (Math.abs(deltaY) > Math.abs(deltaX));
                System.out.println(isVerticalScroll);
                break;
            default:
                // Events other than down and move return straight from the parent's handling,
                // without the log below.
                return super.onTouchEvent(ev);
        }
        boolean handled = super.onTouchEvent(ev);
        System.out.println(handled);
        return handled;
    }
}
