package com.dorredex.bag.view.callback;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.a.g;
import android.support.v7.widget.dj;

/**
 * Forwards drag and swipe gestures to an ItemTouchAdapter. Holders that implement
 * ItemTouchViewHolder are also told when they are selected and cleared.
 */
public class SwipeDragCallback extends g {

	private final ItemTouchAdapter listener;

	public SwipeDragCallback(ItemTouchAdapter listener) {
		this.listener = listener;
	}

	@Override
	public int a(RecyclerView recyclerView, dj viewHolder) {
		// Grid layouts get drag flags only and no swipe flags. Other layouts get a different drag
		// set plus swipe flags.
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			final int dragFlags = 15;
			final int swipeFlags = 0;
			return b(dragFlags, swipeFlags);
		} else {
			final int dragFlags = 3;
			final int swipeFlags = 48;
			return b(dragFlags, swipeFlags);
		}
	}

	@Override
	public boolean b(RecyclerView recyclerView, dj source,
			dj target) {
		// Items whose g() values differ never swap, and the listener never sees that move.
		if (source.g() != target.g()) {
			return false;
		}

		// The listener's result is ignored, so a same-g() move is always reported as accepted.
		listener.onItemMove(source.e(), target.e());
		return true;
	}

	@Override
	public boolean b() {
		return false;
	}

	@Override
	public boolean a() {
		return true;
	}

	@Override
	public void a(dj viewHolder, int direction) {
		listener.onItemDismiss(viewHolder.e());
	}

	@Override
	public void a(Canvas c, RecyclerView recyclerView,
			dj viewHolder, float dX, float dY, int actionState,
			boolean isCurrentlyActive) {
		// In action state 1 the item fades out as it moves sideways
		if (actionState == 1) {
			// Alpha falls linearly with sideways offset. For example, dX of 150 on a 300-wide view
			// gives 0.5, and a full width gives 0.
			float alpha = 1 - Math.abs(dX) / viewHolder.a.getWidth();
			viewHolder.a.setAlpha(alpha);
			viewHolder.a.setTranslationX(dX);
		} else {
			super.a(c, recyclerView, viewHolder, dX, dY,
					actionState, isCurrentlyActive);
		}
	}
	@Override
	public void b(dj viewHolder, int actionState) {
		// State 0 is skipped, so onItemSelected fires only for a non-zero state.
		if (actionState != 0
				&& viewHolder instanceof ItemTouchViewHolder) {
			ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
			itemViewHolder.onItemSelected();
		}
		super.b(viewHolder, actionState);
	}

	@Override
	public void c(RecyclerView recyclerView, dj viewHolder) {
		super.c(recyclerView, viewHolder);
		// Restores the alpha that the fade in state 1 may have lowered, since RecyclerView reuses
		// this view.
		viewHolder.a.setAlpha(1);
		if (viewHolder instanceof ItemTouchViewHolder) {
			ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
			itemViewHolder.onItemClear();
		}
	}
}
