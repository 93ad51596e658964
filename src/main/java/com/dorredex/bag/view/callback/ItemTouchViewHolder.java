/*
 * Lets a row react when SwipeDragCallback picks it up and when it clears it.
 */
package com.dorredex.bag.view.callback;

public interface ItemTouchViewHolder {

	void onItemSelected();

	void onItemClear();
}
