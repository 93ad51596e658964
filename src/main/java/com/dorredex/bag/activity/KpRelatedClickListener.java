/*
 * Opens the detail screen for a related knowledge point chosen in the list, finishing the current
 * detail activity before starting the new one so the screens replace rather than stack.
 */
package com.dorredex.bag.activity;

import android.content.Intent;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.view.adapter.KpIdClickListener;

/**
 * 相关知识点点击事件
 */
class KpRelatedClickListener implements KpIdClickListener {

    private final KpDetailActivity activity;

    KpRelatedClickListener(KpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int kpId) {
        Intent intent = new Intent();
        intent.setClass(BagApplication.getInstance(), KpDetailActivity.class);
        intent.putExtra("kpId", kpId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.finish();
        activity.startActivity(intent);
    }
}
