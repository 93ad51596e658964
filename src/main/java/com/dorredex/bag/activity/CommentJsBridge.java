/*
 * Exposes commentResult to page JavaScript and moves each call onto the StarCommentActivity UI
 * thread as a CommentResultTask, which passes the same three strings to judgeResult.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class CommentJsBridge {

    private Context context;

    public CommentJsBridge(StarCommentActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    final StarCommentActivity activity;

    /**
     * JavaScript bridge calls arrive off the UI thread, so the work is posted with runOnUiThread
     * before it touches the activity.
     */
    @JavascriptInterface
    public void commentResult(String result, final String state,
                              final String integral) {
        activity.runOnUiThread(new CommentResultTask(this, result, state,
                                                     integral));
    }

}
