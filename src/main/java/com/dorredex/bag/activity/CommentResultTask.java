/*
 * Runnable that holds the three strings from one commentResult call and, when run, passes them
 * unchanged to judgeResult on the bridge's activity.
 */
package com.dorredex.bag.activity;

class CommentResultTask implements Runnable {
    final CommentJsBridge bridge;
    final String result;
    final String state;
    final String integral;

    CommentResultTask(CommentJsBridge commentJsBridge, String result,
                      final String state, final String integral) {
        bridge = commentJsBridge;
        this.result = result;
        this.state = state;
        this.integral = integral;
    }

    public void run() {
        bridge.activity.judgeResult(result, state, integral);
    }
}
