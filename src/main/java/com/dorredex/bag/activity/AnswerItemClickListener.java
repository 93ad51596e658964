/*
 * Handles taps on a puzzle's letter grid. Each tapped character fills the first empty answer slot,
 * and once every slot is filled the assembled text is compared with the expected answer. On a
 * match the listener clears the buffer, shows the pass dialog, submits the score and runs the
 * activity's background task. On a mismatch it shows the wrong-answer dialog and hands the
 * recorded cell positions to clearAnswers. All state it changes lives on GameActivity:
 * answerViews, answerIndexes, answerBuffer, resultDialog and handler. Both dialogs post a
 * dismissing runnable to the activity handler after 3000 ms.
 */
package com.dorredex.bag.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.jallevan.bag.R;

import java.util.ArrayList;

class AnswerItemClickListener implements AdapterView.OnItemClickListener {
	final GameActivity activity;
	/**
	 * Expected answer for this level, fixed at construction and compared with answerBuffer once
	 * every slot holds a character.
	 */
	private String answer;

	public AnswerItemClickListener(GameActivity activity, String answer) {
		this.activity = activity;
		this.answer = answer;
	}

	private void clearInput() {
		activity.answerBuffer.setLength(0);
	}

	/**
	 * Only result 2 does anything: the pass dialog is shown first and the score is submitted after
	 * it. Any other value is ignored.
	 */
	private void handleResult(int result, String answer) {
		if (result == 2) {
			showPassDialog(answer);
			activity.submitScore();
		}
	}

	/**
	 * Order matters: clearAnswers receives indexBuffer before it is emptied, so it can still see
	 * which grid cells to restore.
	 */
	private void showWrongAnswer(GameGridAdapter adapter,
			ArrayList<Integer> indexBuffer, String answer) {
		clearInput();
		displayWrongDialog(answer);
		if (null != activity.failedProgress) {
			activity.failedProgress.setVisibility(View.VISIBLE);
		}
		activity.clearAnswers(adapter, indexBuffer);
		indexBuffer.clear();
	}

	/**
	 * The buffer is emptied before the dialog appears, so later taps start from no typed
	 * characters.
	 */
	private void onAnswerSubmitted(String answer) {
		clearInput();
		handleResult(2, answer);
		activity.runBackgroundTask();
	}

	private void showPassDialog(String answer) {
		displayPassDialog(answer);
	}

	/**
	 * Reuses the single Dialog stored on the activity, creating it lazily. Fills the shared
	 * successView with the failure text and the correct answer, and hides the fireworks.
	 */
	private void displayWrongDialog(String answer) {
		if (null == activity.resultDialog) {
			activity.resultDialog = new Dialog(activity,
					R.style.MyFireWorksDialog);
		}
		activity.resultDialog.setCancelable(true);
		activity.resultDialog.setCanceledOnTouchOutside(false);
		activity.resultDialog.setContentView(activity.successView);

		activity.stateText.setVisibility(View.VISIBLE);
		activity.answerText.setVisibility(View.VISIBLE);
		activity.answerText.setText("正确答案：" + answer);
		activity.fireworksView.setVisibility(View.INVISIBLE);
		activity.stateText.setText("没有通关，再接再厉！");

		if (null != activity.fireworkAnimation) {
			activity.fireworkAnimation.stop();
		}

		// After 3000 ms DelayedNextLevelRunnable dismisses the dialog. Closing it by any route
		// then runs ResumeOnDismissListener.
		activity.handler.postDelayed(new DelayedNextLevelRunnable(
				AnswerItemClickListener.this), 3000);
		activity.resultDialog.setOnDismissListener(new ResumeOnDismissListener(AnswerItemClickListener.this));
		activity.resultDialog.show();

	}

	/**
	 * Uses the same dialog and view as the wrong-answer path, but shows the fireworks and hides
	 * both texts. Stopping before starting replays the animation from its start.
	 */
	private void displayPassDialog(String answer) {
		if (null == activity.resultDialog) {
			activity.resultDialog = new Dialog(activity,
					R.style.MyFireWorksDialog);
		}
		activity.resultDialog.setCancelable(true);
		activity.resultDialog.setCanceledOnTouchOutside(false);
		activity.resultDialog.setContentView(activity.successView);

		activity.fireworksView.setVisibility(View.VISIBLE);
		activity.stateText.setText("恭喜您通过本关！");
		activity.answerText.setText("正确答案：" + answer);
		activity.stateText.setVisibility(View.GONE);
		activity.answerText.setVisibility(View.GONE);
		if (null != activity.fireworkAnimation) {
			activity.fireworkAnimation.stop();
			activity.fireworkAnimation.start();
		}
		activity.resultDialog.setOnDismissListener(new ContinueOnDismissListener(AnswerItemClickListener.this));
		activity.resultDialog.show();
		activity.handler.postDelayed(new NextLevelRunnable(
				AnswerItemClickListener.this), 3000);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Nothing can be filled until the activity has built its slot views and index list.
		if (null == activity.answerViews || activity.answerIndexes == null)
			return;

		final int len = activity.answerViews.length;
		// Scans slots left to right and acts only on the first one whose text is empty. Slots
		// whose text is null are skipped.
		for (int i = 0; i < len; i++) {
			if (activity.answerViews[i].getText() == null)
				continue;
			else if (activity.answerViews[i].getText().equals("")) {
				// There is room only while fewer indexes are recorded than there are slots.
				// Otherwise the index list is cleared and the scan continues.
				if (activity.answerIndexes.size() < len) {
					if (activity.answerIndexes.size() >= i) {
						// Records the grid position for slot i so the slot can be mapped back to
						// its cell. Example: with empty slots, tapping cell 7 then cell 3 gives
						// [7, 3].
						activity.answerIndexes.add(i, position);
					}
					// The tapped cell is hidden so its character cannot be picked twice.
					view.setVisibility(View.INVISIBLE);
					GameGridAdapter adapter = (GameGridAdapter) parent
							.getAdapter();
					String value = adapter.getCharAt(position);
					activity.answerViews[i].setText("" + value);
					activity.answerBuffer.insert(i, value);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// The answer is checked only when the buffer length equals the slot count,
					// e.g. 4 characters for 4 slots.
					if (activity.answerBuffer.length() == len) {
						if (activity.answerBuffer.toString().intern() == answer
								.intern()) {
							onAnswerSubmitted(answer);
						} else {
							showWrongAnswer(adapter, activity.answerIndexes,
									answer);
						}

					}

					// Returning here means a single tap fills at most one slot.
					return;

				} else {
					activity.answerIndexes.clear();
				}
			}
		}
	}
}
