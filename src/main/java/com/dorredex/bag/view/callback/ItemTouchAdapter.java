/*
 * Receives moves and dismissals reported by SwipeDragCallback as adapter positions.
 */
package com.dorredex.bag.view.callback;

public interface ItemTouchAdapter {

	boolean onItemMove(int fromPosition, int toPosition);

	void onItemDismiss(int position);
}
