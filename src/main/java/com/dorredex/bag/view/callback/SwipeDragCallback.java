/*
 * Configures ItemTouchHelper so rows are dragged after a long press and each reorder is passed to
 * an ItemTouchAdapter. Selected rows that implement ItemTouchViewHolder are told when they are
 * picked up and when they are released. clearView restores full opacity after any swipe fade.
 */
package com.dorredex.bag.view.callback;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper.Callback;
import android.support.v7.widget.RecyclerView.ViewHolder;

public class SwipeDragCallback extends Callback {

	private final ItemTouchAdapter listener;

	public SwipeDragCallback(ItemTouchAdapter listener) {
		this.listener = listener;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			// Grids drag in all four directions (UP|DOWN|LEFT|RIGHT = 15) and get no swipe
			// directions.
			final int dragFlags = 15;
			final int swipeFlags = 0;
			return makeMovementFlags(dragFlags, swipeFlags);
		} else {
			// Lists drag vertically (UP|DOWN = 3) and declare START|END = 48 for swipes, but
			// isItemViewSwipeEnabled returns false, so touch alone does not start a swipe.
			final int dragFlags = 3;
			final int swipeFlags = 48;
			return makeMovementFlags(dragFlags, swipeFlags);
		}
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, ViewHolder source,
			ViewHolder target) {
		// Items whose getItemViewType() values differ never swap, and the listener never sees that move.
		if (source.getItemViewType() != target.getItemViewType()) {
			return false;
		}

		// The listener's result is ignored, so a same-getItemViewType() move is always reported as accepted.
		listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
		return true;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return true;
	}

	@Override
	public void onSwiped(ViewHolder viewHolder, int direction) {
		// Passes the swiped row's adapter position to onItemDismiss.
		listener.onItemDismiss(viewHolder.getAdapterPosition());
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView,
			ViewHolder viewHolder, float dX, float dY, int actionState,
			boolean isCurrentlyActive) {
		// In action state 1 the item fades out as it moves sideways
		if (actionState == 1) {
			// Example: a width of 400 and dX of -100 give alpha 1 - 100/400 = 0.75; at a
			// full-width offset, alpha reaches 0.
			float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
			viewHolder.itemView.setAlpha(alpha);
			viewHolder.itemView.setTranslationX(dX);
		} else {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
					actionState, isCurrentlyActive);
		}
	}
	@Override
	public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
		// State 0 (idle) comes with no selected row, so only the start of a drag or swipe notifies
		// the holder.
		if (actionState != 0
				&& viewHolder instanceof ItemTouchViewHolder) {
			ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
			itemViewHolder.onItemSelected();
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		// Undoes the fade applied in onChildDraw so a recycled view is not left translucent.
		viewHolder.itemView.setAlpha(1);
		if (viewHolder instanceof ItemTouchViewHolder) {
			ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
			itemViewHolder.onItemClear();
		}
	}
}
