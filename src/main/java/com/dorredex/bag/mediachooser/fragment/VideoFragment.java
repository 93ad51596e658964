package com.dorredex.bag.mediachooser.fragment;

import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorredex.bag.mediachooser.adapter.VideoAdapter;

/**
 * 一个文件夹中的视频（参数 "name" 为文件夹中的一个文件或文件夹本身），点击一个返回结果 6 "videoPath"
 */
public class VideoFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String folder = getArguments() == null ? null : getArguments().getString("name");
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(3);
		VideoAdapter adapter = new VideoAdapter(getActivity(), 0,
				MediaStoreQuery.queryFolder(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folder), true);
		adapter.fragment = this;
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new VideoItemClickListener(this));
		return grid;
	}
}
