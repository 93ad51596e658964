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
 * 一个文件夹中的图片（参数 "name" 为文件夹中的一个文件或文件夹本身），点击一张返回结果 7 "imagePath"
 */
public class ImageFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String folder = getArguments() == null ? null : getArguments().getString("name");
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(3);
		grid.setAdapter(new VideoAdapter(getActivity(), 0,
				MediaStoreQuery.queryFolder(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folder), false));
		grid.setOnItemClickListener(new ImageItemClickListener(this));
		return grid;
	}
}
