package com.dorredex.bag.mediachooser.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dorredex.bag.mediachooser.bean.BucketEntry;

/**
 * 图片文件夹item点击事件监听器
 */
class BucketImageItemClickListener implements AdapterView.OnItemClickListener {

    final BucketImageFragment fragment;

    BucketImageItemClickListener(BucketImageFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold BucketEntry items. The bucket path goes to the fragment's
        // pathListener, which has to be set before any click.
        BucketEntry bucket = (BucketEntry) parent.getItemAtPosition(position);
        fragment.pathListener.onPathSelected(bucket.path);
    }
}
