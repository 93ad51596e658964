package com.dorredex.bag.mediachooser.fragment;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorredex.bag.mediachooser.adapter.BucketAdapter;

/**
 * 视频文件夹列表，点击文件夹把其路径交给 pathListener
 */
public class BucketVideoFragment extends Fragment {

	BucketVideoPathListener pathListener;

	/**
	 * 本列表已被文件夹中的视频替换时为 true
	 */
	public boolean removed;

	public void setFolderListener(BucketVideoPathListener listener) {
		this.pathListener = listener;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(2);
		BucketAdapter adapter = new BucketAdapter(getActivity(), 0,
				MediaStoreQuery.queryBuckets(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI), true);
		adapter.fragment = this;
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new BucketVideoItemClickListener(this));
		return grid;
	}
}
