/*
 * Undoes a filled answer slot when it is tapped. The slot is found by its view id. The matching
 * character is removed from answerBuffer and the matching entry from answerIndexes, the grid cell
 * is shown again, and the slot is emptied. The lists it edits are the ones AnswerItemClickListener
 * fills.
 */
package com.dorredex.bag.activity;

import android.view.View;

class AnswerRemoveClickListener implements View.OnClickListener {
	final GameActivity activity;

	AnswerRemoveClickListener(GameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Shows again the grid cell recorded at answerIndex, after dropping that character from
	 * answerBuffer. If the buffer is not longer than the index, it is cut to that length instead.
	 */
	private void removeInputAt(GameGridAdapter adapter, int answerIndex) {
		Integer temp = activity.answerIndexes.get(answerIndex);
		if (null != temp) {
			Integer integer = temp;
			if (activity.answerBuffer.length() > answerIndex)
				activity.answerBuffer.deleteCharAt(answerIndex);
			else
				activity.answerBuffer.setLength(answerIndex);
			adapter.setItemVisibility(integer, View.VISIBLE);
		}

		Integer at = activity.answerIndexes.get(answerIndex);
		activity.answerIndexes.remove(at);
	}

	@Override
	public void onClick(View v) {
		activity.allFinished = true;
		if (null != activity.answerViews && activity.answerIndexes != null
				&& activity.puzzleGrid != null) {
			GameGridAdapter adapter = (GameGridAdapter) activity.puzzleGrid
					.getAdapter();
			for (int i = 0; i < activity.answerViews.length; i++) {

				// answer slot views use ids starting at 110
				if (v.getId() == i + 110) {
					if (activity.answerViews[i].getText() == null
							|| activity.answerViews[i].getText().equals(""))
						break;

					// When fewer indexes are recorded than the slot's position, the first recorded
					// input is removed instead.
					int pos = 0;
					// pos counts the non-empty slots before slot i, which gives this slot's entry
					// in answerIndexes. Example: with slots 0 and 2 filled, tapping slot 2 gives
					// pos 1.
					for (int j = 0; j < i; j++)
						if (activity.answerViews[j].getText() != null
								&& activity.answerViews[j].getText().length() > 0)
							pos++;
					if (activity.answerIndexes != null
							&& activity.answerIndexes.size() > pos) {
						removeInputAt(adapter, pos);
					} else {
						removeInputAt(adapter, 0);
					}
					activity.answerViews[i].setText("");
					break;
				}
			}
		}
	}

}
