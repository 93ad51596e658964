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
 * 图片文件夹列表，点击文件夹把其路径交给 pathListener
 */
public class BucketImageFragment extends Fragment {

	BucketImagePathListener pathListener;

	/**
	 * 文件夹中的图片正在显示（本列表已被替换）时为 true
	 */
	public boolean showingImages;

	public void setFolderListener(BucketImagePathListener listener) {
		this.pathListener = listener;
	}

	public void setShowingImages(boolean showingImages) {
		this.showingImages = showingImages;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(2);
		grid.setAdapter(new BucketAdapter(getActivity(), 0,
				MediaStoreQuery.queryBuckets(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI), false));
		grid.setOnItemClickListener(new BucketImageItemClickListener(this));
		return grid;
	}
}
