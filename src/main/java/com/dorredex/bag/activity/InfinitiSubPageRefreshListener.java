/*
 * On pull-to-refresh, turns off the cache and requires the network, then reloads page 1 of the
 * current category.
 */
package com.dorredex.bag.activity;

class InfinitiSubPageRefreshListener
    implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final InfinitiSubPageFragment fragment;

    InfinitiSubPageRefreshListener(InfinitiSubPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.cacheEnabled = false;
        fragment.needNetwork = true;
        fragment.loadKpList(fragment.categoryId, 1, 1);
    }
}
