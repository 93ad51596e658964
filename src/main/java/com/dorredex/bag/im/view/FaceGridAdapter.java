/*
 * Supplies one page of the face-icon grid. The constructor copies the drawable id of each entry in
 * the application's face map into a list, and getView maps each cell to that list using a page
 * offset. The grid has NUM+1 cells, and the last cell is a delete icon. A cell whose overall index
 * reaches 107 shows no image.
 */
package com.dorredex.bag.im.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表情的adapter /(ㄒoㄒ)/~~
 */
public class FaceGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Map<String, Integer> faceMap;
	/**
	 * Zero-based page index. Cell p on page k reads faces[k*NUM + p].
	 */
	private int page = 0;
	private List<Integer> faces = new ArrayList<Integer>();

	public FaceGridAdapter(Context context, int page) {
		inflater = LayoutInflater.from(context);
		this.page = page;
		faceMap = BagApplication.getInstance().getFaceMap();
		loadFaces();
	}

	/**
	 * The list order follows the face map's entry iteration order, so where each icon lands
	 * depends on that map's ordering.
	 */
	private void loadFaces() {
		for (Map.Entry<String, Integer> entry : faceMap.entrySet()) {
			faces.add(entry.getValue());
		}
	}

	@Override
	public int getCount() {
		// 多一个是因为要多加个删除图标
		return BagApplication.NUM + 1;
	}

	@Override
	public Object getItem(int position) {
		// Indexes faces by position alone, without the page offset that getView adds.
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceViewHolder holder = null;

		if (convertView == null) {
			holder = new FaceViewHolder();
			convertView = inflater.inflate(R.layout.face, null, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.face_iv);
			convertView.setTag(holder);

		} else {
			holder = (FaceViewHolder) convertView.getTag();
		}

		// 最后一个是删除图标
		if (position == BagApplication.NUM) {
			holder.icon.setImageResource(R.drawable.emotion_del_selector);
			// Clears any background so the delete icon shows only its own selector drawable.
			holder.icon.setBackgroundDrawable(null);

		} else {

			// Example: if NUM were 20, page 2 and position 5 would give pos 45.
			int pos = page * BagApplication.NUM + position;

			if (pos < 107) {
				holder.icon.setImageResource(faces.get(pos));

			} else {
				holder.icon.setImageDrawable(null);
			}
		}

		return convertView;
	}

}
