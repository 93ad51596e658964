/*
 * Posted 3000 ms after the wrong-answer dialog opens. Dismisses it through the activity and prints
 * any exception instead of propagating it.
 */
package com.dorredex.bag.activity;

class DelayedNextLevelRunnable implements Runnable {
	final AnswerItemClickListener owner;

	DelayedNextLevelRunnable(AnswerItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			owner.activity.dismissSuccessDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
