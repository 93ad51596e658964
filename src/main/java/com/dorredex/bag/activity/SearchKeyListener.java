/*
 * Key listener for the search box: Enter runs a page 1 search, and Back leaves the page only while
 * the search panel is shown; both reset inputMode to 1.
 */
package com.dorredex.bag.activity;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    SearchKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // 对回车键进行监听
        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.inputMode = 1;
            activity.search(activity.searchInput, 1);
            handled = true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.inputMode = 1;
            if (activity.pageState == 1) {
                activity.exitPage();
            }
            handled = true;
        }
        // Only key-down of Enter and Back is reported as handled; key-up events and other keys
        // fall through to default handling.
        return handled;
    }
}
