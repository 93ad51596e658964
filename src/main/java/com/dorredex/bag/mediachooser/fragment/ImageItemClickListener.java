/*
 * Handles a tap in the image grid. It returns the tapped item's path to the calling activity under
 * the "imagePath" extra with result code 7, then closes that activity.
 */
package com.dorredex.bag.mediachooser.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorredex.bag.mediachooser.adapter.VideoAdapter;
import com.dorredex.bag.mediachooser.bean.MediaItem;

class ImageItemClickListener implements AdapterView.OnItemClickListener {

    final ImageFragment fragment;

    ImageItemClickListener(ImageFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's adapter must be a VideoAdapter; any other adapter throws ClassCastException
        // here.
        VideoAdapter adapter = (VideoAdapter) parent.getAdapter();
        MediaItem video = adapter.getVideo(position);
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", video.path);
        data.putExtras(bundle);
        fragment.getActivity().setResult(7, data);
        fragment.getActivity().finish();
    }
}
