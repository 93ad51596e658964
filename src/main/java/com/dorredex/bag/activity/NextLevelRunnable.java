/*
 * Posted 3000 ms after the pass dialog is shown. Dismisses it through the activity and prints any
 * exception instead of propagating it.
 */
package com.dorredex.bag.activity;

class NextLevelRunnable implements Runnable {
    final AnswerItemClickListener owner;

    NextLevelRunnable(AnswerItemClickListener owner) {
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
