/*
 * Applies search and hot-word results to a SearchActivity on the handler's thread.
 * SearchResponseListener stores the parsed data on the activity as hotWordList or searchResult,
 * then sends a message whose arg1 picks the branch. Branch 1 rebuilds the hot-word suggestions and
 * the rotating switcher; branch 2 shows the result list or a no-result toast. The activity is held
 * weakly, so messages that arrive after it is collected are dropped. Any Exception or Error while
 * handling a message finishes the activity.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.bean.Search;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.adapter.KnowledgePointAdapter;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import de.keyboardsurfer.android.widget.crouton.Configuration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class SearchHandler extends Handler {

    /**
     * Held weakly so queued messages do not keep the activity alive. The helpers below call get()
     * again and are called only from handleMessage, after it found the activity present.
     */
    private WeakReference<SearchActivity> activityRef;

    public SearchHandler(SearchActivity activity) {
        this.activityRef = new WeakReference<SearchActivity>(activity);
    }

    /**
     * The same short toast is used for an empty list and for a missing result.
     */
    private void showNoResult() {
        ToastUtils.show(activityRef.get(), "没有找到相关的知识点哦~", Toast.LENGTH_SHORT);
    }

    /**
     * A new adapter is built for each result and is given the result list view and the activity's
     * remoteService, which SearchServiceConnection sets.
     */
    private void showResults(String hotWord, ArrayList<KnowledgePoint> list, boolean isFollow) {
        activityRef.get().resultAdapter = new KnowledgePointAdapter(activityRef.get(), list, 2, hotWord, isFollow);
        activityRef.get().resultAdapter.setListView(activityRef.get().resultListView);
        activityRef.get().resultAdapter.setRemoteService(activityRef.get().remoteService);
        activityRef.get().resultListView.setAdapter(activityRef.get().resultAdapter);
    }

    /**
     * Shown only when toastConfigBuilder exists, and its duration is set to 2000 ms each time.
     * Example: 12 items shows "共找到12条记录" inside the search_main view.
     */
    private void showResultCount(ArrayList<KnowledgePoint> list) {
        if (activityRef.get().toastConfigBuilder != null) {
            activityRef.get().toastConfigBuilder.setDuration(2000);
            Style.Builder toastStyle = new Style.Builder();
            toastStyle.setBackgroundColorValue(0xEE99CC00);
            Crouton.showText(activityRef.get().hostActivity, "共找到" + list.size() + "条记录", toastStyle.build(), R.id.search_main, activityRef.get().toastConfigBuilder.build());
        }
    }

    /**
     * followType 1 forces the flag on; any other type keeps the value passed in. handleMessage
     * passes false, so the result is true only when followType is 1.
     */
    private boolean resolveHintFlag(boolean isFollow) {
        boolean flag = false;
        if (activityRef.get().followType == 1) {
            flag = true;
        } else {
            flag = isFollow;
        }
        return flag;
    }

    /**
     * Acts only when the flag is set. If the options menu has the search list item, it becomes a
     * visible share icon; nothing is hidden when the flag is false.
     */
    private void showSearchMenu(boolean isFollow) {
        if (isFollow) {
            //显示分享按钮
            activityRef.get().searchMenuItem = activityRef.get().optionsMenu.findItem(R.id.menu_search_list);
            // 如果当前的menuItem存在，则直接修改。
            if (activityRef.get().searchMenuItem != null) {
                activityRef.get().searchMenuItem.setIcon(R.drawable.abc_ic_menu_share_mtrl_alpha);
                activityRef.get().searchMenuItem.setVisible(true);
            }

        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        SearchActivity activity = activityRef.get();
        if (activity != null) {
            try {
                String keyWord = null;
                // arg1 carries the requestId that SearchResponseListener set.
                switch (msg.arg1) {
                    //热词列表返回
                    case 1:
                        // An empty hot-word page resets hotWordPage to 1, so the next refresh
                        // starts again from the first page.
                        if (activity.hotWordList == null || activity.hotWordList.size() == 0) {
                            Log.i("GSD", "没有更多关键词了，当前页码：" + activity.hotWordPage);
                            Crouton.showText(activity, "没有更多关键词了，试试手动输入吧···", Style.ALERT, R.id.search_main, new Configuration.Builder().setDuration(2000).build());
                            activity.hotWordPage = 1;
                        } else {
                            // hotWords is cleared first so words from earlier pages are not kept;
                            // null entries are skipped.
                            activity.hotWords.clear();
                            for (Search search : activity.hotWordList) {
                                if (search != null) {
                                    activity.hotWords.add(search.getHotWord());
                                }
                            }
                            if (activity.hotWords != null && activity.hotWords.size() != 0) {
                                //更新数据
                                String[] array = activity.hotWords.toArray(new String[activity.hotWords.size()]);
                                // The dropdown and the switcher get the same array; for example,
                                // three words give a 3-element array for both.
                                activity.hotWordAdapter = new ArrayAdapter<String>(activity, R.layout.hot_word_auto_item, array);
                                activity.searchInput.setAdapter(activity.hotWordAdapter);
                                //通知适配器重新加载
                                activity.hotWordAdapter.notifyDataSetChanged();
                                // The switcher is stopped before its words are replaced and
                                // started again afterwards.
                                activity.hotWordSwitcher.stop();
                                SearchActivity.setSwitcherWords(activity.hotWordSwitcher, array);
                                activity.hotWordSwitcher.start(1);
                            }
                        }
                        break;
                    //搜索结果返回
                    case 2:
                        // Each search result resets inputMode to 1 and resultPage to 0 before the
                        // result is checked.
                        activity.inputMode = 1;
                        activity.resultPage = 0;
                        if (activity.searchResult != null) {
                            keyWord = activity.searchResult.getHotWord();
                            final ArrayList<KnowledgePoint> list = activity.searchResult.getList();
                            activity.hideKeyboard();
                            if (list != null) {
                                // An empty list shows the no-result toast only when
                                // toastConfigBuilder is set, while a null list below shows it
                                // regardless.
                                if (list.size() == 0) {
                                    //提示没有相关的知识点
                                    if (activity.toastConfigBuilder != null) {
                                        showNoResult();
                                    }
                                } else {
                                    activity.getSupportActionBar().setTitle("" + keyWord);
                                    activity.resultListView.setVisibility(View.VISIBLE);
                                    activity.searchPanel.setVisibility(View.GONE);
                                    // pageState 2 marks the result list as showing, which the back
                                    // handling in SearchClickListener checks.
                                    activity.pageState = 2;
                                    activity.followMode = false;
                                    // followMode is reset to false and then resolved, so it ends
                                    // true only when followType is 1.
                                    activity.followMode = resolveHintFlag(activity.followMode);
                                    showResults(keyWord, list, activity.followMode);
                                    showSearchMenu(activity.followMode);
                                    showResultCount(list);
                                }
                            } else {
                                showNoResult();
                            }
                        } else {
                            //提示没有相关的知识点
                            if (activity.toastConfigBuilder != null) {
                                showNoResult();
                                activity.hideKeyboard();
                            }

                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                // For any exception, and for any Error including running out of memory, garbage
                // collection is requested and the activity is finished.
                System.gc();
                activity.finish();
                e.printStackTrace();
            } catch (Error e) {
                System.gc();
                activity.finish();
                e.printStackTrace();
            }

        }

    }

}
