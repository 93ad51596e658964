/*
 * ListView scroll listener that reports direction by calling onScrollUp or onScrollDown. It first
 * compares the first visible position and then the first child's on-screen top.
 * onScrollStateChanged is left to subclasses.
 */
package com.dorredex.bag.view.dialog;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

/**listview 滑动检测*/
public abstract  class ScrollDirectionListener implements AbsListView.OnScrollListener {
	
	private int scrollCount = 0;
	private boolean wasScrolling = true;
	private int lastFirstItem = 0;
	private int lastItemTop = 0;
	private boolean isLocked = false;
	
	 public abstract void onScrollUp();
		
	 public abstract void onScrollDown();
	  
  
	 @Override
	 public void onScroll(AbsListView listView, int firstVisibleItem,         int visibleItemCount, int totalItemCount) {
       try {
           // 第一个可见项在子视图中的下标始终为 0
           View item = listView.getChildAt(0);
           int[] location = new int[2];
           item.getLocationOnScreen(location);
         
           // A change in first position decides direction at once and records the new top, so the
           // next callback compares within the new item.
           if (firstVisibleItem != lastFirstItem) {
               if (firstVisibleItem > lastFirstItem) {
                   Log.e("--->", "向上滑动");
                   onScrollUp();
               } else {
                   Log.e("--->", "向下滑动");
                   onScrollDown();
               }
               lastFirstItem = firstVisibleItem;
               lastItemTop = location[1];
               return;
           } else if (lastItemTop > location[1]){
               Log.i("--->", "->向上滑动");
               onScrollUp();
           } else if (lastItemTop < location[1]){
               Log.i("--->", "->向下滑动");
               onScrollDown();
           }
           lastItemTop = location[1];
       
       }catch (Exception e) {
		       e.printStackTrace();
		       }
      
   }
}
