/*
 * RecyclerView listener that sums vertical scroll in the current direction and calls onHide or
 * onShow once it passes 20 pixels.
 */
package com.dorredex.bag.view.dialog;

import android.support.v7.widget.RecyclerView;

/**RecyclerView 滑动监听
 * 滑动距离超过阈值时回调隐藏或显示*/
public abstract class HideOnScrollListener extends RecyclerView.OnScrollListener{
	 private int scrollOffset = 0;
    private boolean visible = true;

	public abstract void onHide();
    
    public abstract void onShow();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The threshold is checked before this dy is added: with dy 15 then 10 the offset reaches
        // 25, and onHide fires on the next callback.
        if (scrollOffset > 20 && visible) {
            onHide();
            visible = false;
            scrollOffset = 0;
        } else if (scrollOffset < -20 && !visible) {
            onShow();
            visible = true;
            scrollOffset = 0;
        }
        if ((visible && (dy > 0)) || (!visible && (dy < 0))) {
            scrollOffset += dy;
        }
    }
}
