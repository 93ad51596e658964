/*
 * Handles a tap in the video grid. It returns the tapped item's path to the calling activity under
 * the "videoPath" extra with result code 6, then closes that activity.
 */
package com.dorredex.bag.mediachooser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorredex.bag.mediachooser.adapter.VideoAdapter;
import com.dorredex.bag.mediachooser.bean.MediaItem;

/**
 * 视频item点击事件监听器
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {

    final VideoFragment fragment;

    VideoItemClickListener(VideoFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoAdapter adapter = (VideoAdapter) parent.getAdapter();
        MediaItem video = adapter.getVideo(position);
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", video.path);
        data.putExtras(bundle);
        // The result is set before finish so that the caller receives the path in
        // onActivityResult.
        fragment.getActivity().setResult(6, data);
        fragment.getActivity().finish();
    }
}
