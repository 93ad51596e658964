package com.dorredex.bag.mediachooser.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dorredex.bag.mediachooser.bean.BucketEntry;

/**
 * 视频文件夹item点击事件监听器
 */
class BucketVideoItemClickListener implements AdapterView.OnItemClickListener {

    final BucketVideoFragment fragment;

    BucketVideoItemClickListener(BucketVideoFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold BucketEntry items. The chosen folder path goes to the fragment's
        // pathListener, which has to be set beforehand.
        BucketEntry bucket = (BucketEntry) parent.getItemAtPosition(position);
        fragment.pathListener.onPathSelected(bucket.path);
    }
}
