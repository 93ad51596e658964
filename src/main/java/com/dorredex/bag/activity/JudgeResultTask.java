/*
 * Runnable that stores a result, state and integral string and passes them to
 * StarCommentActivity.judgeResult when run, like CommentResultTask but holding the activity
 * directly.
 */
package com.dorredex.bag.activity;

class JudgeResultTask implements Runnable {
    final StarCommentActivity activity;
    final String result;
    final String state;
    final String integral;

    JudgeResultTask(StarCommentActivity activity, String result, String state,
                    String integral) {
        this.activity = activity;
        this.result = result;
        this.state = state;
        this.integral = integral;
    }

    public void run() {
        activity.judgeResult(result, state, integral);
    }
}
