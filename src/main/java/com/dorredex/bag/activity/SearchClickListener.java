/*
 * Routes clicks in SearchActivity by view id: back, the action bar's right button, refreshing hot
 * words, tapping the search box and running a search. It reads and changes the activity's
 * pageState (1 for the search panel, 2 for the result list) and inputMode, which SearchHandler and
 * SearchKeyListener also use.
 */
package com.dorredex.bag.activity;

import android.view.View;

import com.jallevan.bag.R;

final class SearchClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abs_back_llayout:
                // Back leaves the page from the search panel; from the result list it returns to
                // the panel without leaving.
                if (activity.pageState == 1) {
                    activity.exitPage();
                } else if (activity.pageState == 2) {
                    //返回到搜索
                    activity.getSupportActionBar().setTitle("关键词搜索");
                    //更改当前页面状态
                    activity.pageState = 1;
                    activity.inputMode = 1;
                    activity.searchPanel.setVisibility(View.VISIBLE);
                    activity.resultListView.setVisibility(View.GONE);
                }

                break;
            case R.id.abs_right_btn:
                activity.onRightButtonClicked();
                break;
            // The page number is pre-incremented, so each press requests the next page;
            // SearchHandler resets it to 1 when a page comes back empty.
            case R.id.change_key_word:
                //播放动画
                activity.refreshIcon.startAnimation(activity.refreshAnimation);
                //点击按钮更换热词，请求下一页
                activity.loadHotWords(++activity.hotWordPage);
                break;
            case R.id.et_search:
                // Tapping the box sets inputMode 2; a search result, the Enter key or the Back key
                // sets it back to 1.
                activity.inputMode = 2;
                break;
            case R.id.search_right_btn:
                //点击按钮搜索关键词
                if (activity.searchInput != null) {
                    // Searches from this button start at page 1.
                    activity.search(activity.searchInput, 1);
                }
                break;
            default:
                break;
        }
    }
}
