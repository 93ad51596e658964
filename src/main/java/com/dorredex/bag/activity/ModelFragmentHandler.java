/*
 * Applies ranking results to ModelFragment's views on the main thread, reaching the fragment only
 * through a weak reference. Message 1 dismisses the loading dialog and binds data from the bundle.
 * Message 2 shows what AwesomeCacheLoader already wrote into the fragment's fields. Message 4 ends
 * a pull-to-refresh and reports how many rows are new, and 3 appends a further page loaded by
 * scrolling. Every case that shows a ranking puts the list into the adapter, makes its first row's
 * user ID the new selectedIndex, and fills the header views from selectedBean; an exception in any
 * case is logged and dropped.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.AwesomeBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

class ModelFragmentHandler extends Handler {
    
    private WeakReference<ModelFragment> fragmentRef;
    
    public ModelFragmentHandler(ModelFragment fragment) {
        fragmentRef = new WeakReference<ModelFragment>(fragment);
        
    }
    
    /**
     * Copies "me" and "awesome" from the message bundle onto the fragment, then shows either the
     * empty view or the list and header. A bundle without those keys sets both fields to null,
     * which leads to the empty view.
     */
    private void bindData(Message msg, ModelFragment context) {
        Bundle data = msg.getData();
        if (data != null) {
            context.selectedBean = data.getParcelable("me");
            context.dataList = data.getParcelableArrayList("awesome");
        }
        // Both the list and the user's own entry are required; if either is null, the refresh
        // layout is hidden and noDataView is shown.
        if (context.dataList == null || context.selectedBean == null) {
            context.noDataView.setVisibility(View.VISIBLE);
            context.refreshLayout.setVisibility(View.GONE);
        } else {
            context.adapter.setBeans(context.dataList);
            context.noDataView.setVisibility(View.GONE);
            context.refreshLayout.setVisibility(View.VISIBLE);
            // selectedIndex holds the user ID at the top of the list, which a later refresh in
            // case 4 searches for to count the new rows.
            context.selectedIndex = context.dataList.get(0).getUserID();
            // The avatar display options depend on gender: 1 takes the men's options, any other
            // value the women's.
            ImageLoader.getInstance().displayImage(context.selectedBean.getHeadIconURL(),
                    context.avatarView, context.selectedBean.getGender() == 1
                            ? BagApplication.getInstance().userHeadOptionsMen() : BagApplication
                            .getInstance().userHeadOptionsWomen());
            context.nameView.setText(context.selectedBean.getUserName());
            context.levelView.setText(context.selectedBean.getUserLevel());
            // Appending an empty string turns the integral and rank values into text for setText.
            context.totalScoreView.setText(context.selectedBean.getIntegral() + "");
            context.sortIndexView.setText(context.selectedBean.getRank() + "");
        }
    }
    
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ModelFragment context = fragmentRef.get();
        if (context != null) {
            try {
                switch (msg.what) {
                    case 1:
                        BagApplication.getInstance().dismissLoadingDialog();
                        context.hideProgress();
                        bindData(msg, context);
                        break;
                    case 2:
                        // Unlike case 1, this case reads nothing from the message, because
                        // AwesomeCacheLoader set dataList and selectedBean before posting; here an
                        // empty list also counts as no data.
                        if (context.dataList == null || context.dataList.size() == 0
                                || context.selectedBean == null) {
                            context.noDataView.setVisibility(View.VISIBLE);
                            context.refreshLayout.setVisibility(View.GONE);
                        } else {
                            context.adapter.setBeans(context.dataList);
                            context.noDataView.setVisibility(View.GONE);
                            context.refreshLayout.setVisibility(View.VISIBLE);
                            context.selectedIndex = context.dataList.get(0).getUserID();
                            ImageLoader.getInstance().displayImage(context.selectedBean.getHeadIconURL(),
                                    context.avatarView, context.selectedBean.getGender() == 1
                                            ? BagApplication.getInstance().userHeadOptionsMen()
                                            : BagApplication.getInstance()
                                                    .userHeadOptionsWomen());
                            context.nameView.setText(context.selectedBean.getUserName());
                            context.levelView.setText(context.selectedBean.getUserLevel());
                            context.totalScoreView.setText(context.selectedBean.getIntegral() + "");
                            context.sortIndexView.setText(context.selectedBean.getRank() + "");
                        }
                        break;
                    case 4: {
                        // The refresh spinner is stopped first, so it ends even when the refresh
                        // brings nothing.
                        context.refreshLayout.setRefreshing(false);
                        Bundle data = msg.getData();
                        if (data != null) {
                            context.selectedBean = data.getParcelable("me");
                            context.dataList = data.getParcelableArrayList("awesome");
                        }
                        // showToast runs only while the fragment has no toast yet.
                        if (context.toast == null) {
                            context.showToast();
                        }
                        // No list or no user entry means nothing new, shown as "已经是最新的数据了~"; the
                        // adapter keeps its current rows.
                        if (context.dataList == null || context.selectedBean == null) {
                            context.showSnackBar("已经是最新的数据了~");
                            context.getView().invalidate();
                        } else {
                            context.adapter.setBeans(context.dataList);
                            context.noDataView.setVisibility(View.GONE);
                            context.refreshLayout.setVisibility(View.VISIBLE);
                            // The old top user's new index equals the number of rows now above it:
                            // found at index 3, scrollOffset becomes 3 and the snackbar reports 3
                            // updates. If the ID appears more than once, the last index wins. With
                            // selectedIndex -1 or no match, scrollOffset keeps its earlier value.
                            if (context.selectedIndex != -1) {
                                int size = context.dataList.size();
                                for (int i = 0; i < size; i++) {
                                    if (context.dataList.get(i).getUserID()
                                            == context.selectedIndex) {
                                        context.scrollOffset = i;
                                    }
                                }
                            }
                            context.showSnackBar("更新了" + context.scrollOffset + "条信息");
                            context.getView().invalidate();
                            // selectedIndex moves to the new top row only after the count, so the
                            // next refresh measures from this list.
                            context.selectedIndex = context.dataList.get(0).getUserID();
                            ImageLoader.getInstance().displayImage(context.selectedBean.getHeadIconURL(),
                                    context.avatarView, context.selectedBean.getGender() == 1
                                            ? BagApplication.getInstance().userHeadOptionsMen()
                                            : BagApplication.getInstance()
                                                    .userHeadOptionsWomen());
                            context.nameView.setText(context.selectedBean.getUserName());
                            context.levelView.setText(context.selectedBean.getUserLevel());
                            context.totalScoreView.setText(context.selectedBean.getIntegral() + "");
                            context.sortIndexView.setText(context.selectedBean.getRank() + "");
                        }
                        break;
                    }
                    case 3: {
                        // Clearing loading lets ModelFragmentScrollListener request another page.
                        context.loading = false;
                        Bundle data = msg.getData();
                        if (data != null) {
                            // The page is appended, not swapped in; a missing "awesome" list is
                            // taken as the end of the data and reported with a snackbar.
                            context.sortedList = data.getParcelableArrayList("awesome");
                        }
                        
                        if (context.sortedList != null) {
                            context.adapter.appendBeans(context.sortedList);
                        } else {
                            context.showSnackBar("没有更多的数据了~");
                            context.getView().invalidate();
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
}
