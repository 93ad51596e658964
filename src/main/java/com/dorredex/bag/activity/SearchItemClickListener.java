/*
 * Opens KpDetailActivity for the tapped knowledge point with its id and thumbnail, but only while
 * the network is available; with no network a tap does nothing. The detail screen is started for a
 * result with request code 1 from the host activity, so the host's onActivityResult receives the
 * reply.
 */
package com.dorredex.bag.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.util.NetworkUtil;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity searchActivity;
    /**
     * Holds the most recently clicked point and is overwritten on every click.
     */
    private KnowledgePoint selectedPoint;

    public SearchItemClickListener(SearchActivity searchActivity, Activity host) {
        this.searchActivity = searchActivity;
        this.host = host;
    }

    private Activity host;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //网络可用时才打开详情
        if (NetworkUtil.isNetworkAvailable(this.host)) {
            selectedPoint = (KnowledgePoint) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            // The intent's target is resolved against the application context, but host launches
            // it so the result returns to that activity.
            intent.setClass(BagApplication.getInstance(), KpDetailActivity.class);
            intent.putExtra("kpId", selectedPoint.getKpID());
            intent.putExtra("thumbIcon", selectedPoint.getThumbIcon());
            host.startActivityForResult(intent, 1);
        }
    }
}
