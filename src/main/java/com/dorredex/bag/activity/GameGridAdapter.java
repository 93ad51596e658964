/*
 * Supplies the letter grid for a puzzle level, one TextView per character in chars. The answer
 * listeners use it to read a cell's character and to hide or show a cell. Visibility changes go to
 * the grid's on-screen child views, so setGridView must be called before setItemVisibility is
 * used.
 */
package com.dorredex.bag.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.PicturePuzzleSource;

import java.util.ArrayList;
import java.util.List;

class GameGridAdapter extends BaseAdapter {
	final GameActivity activity;
	private List<Character> chars;
	private GridViewHolder holder;
	private PicturePuzzleSource puzzleSource;
	private AbsListView gridView;

	public GameGridAdapter(GameActivity activity, ArrayList chars,
			PicturePuzzleSource puzzleSource) {
		this.activity = activity;
		this.chars = chars;
		this.puzzleSource = puzzleSource;
	}

	/**
	 * Converts an adapter position into a child index of the grid. Example: with first visible
	 * position 4, position 6 maps to child 2. A cell scrolled off screen gives null.
	 */
	private View getViewAt(int position) {
		final int visibleIndex = gridView.getFirstVisiblePosition();
		int targetIndex = position - visibleIndex;
		return gridView.getChildAt(targetIndex);
	}

	/**
	 * Returns an empty string when no character list was given.
	 */
	public String getCharAt(int position) {
		if (chars != null)
			return chars.get(position).toString();
		else
			return "";
	}

	/**
	 * Does nothing for a cell that currently has no on-screen view.
	 */
	public void setItemVisibility(int position, int visibility) {
		View view = getViewAt(position);
		if (null != view) {
			view.setVisibility(visibility);
		}
	}

	public void setGridView(AbsListView gridView) {
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		if (chars == null)
			return 0;
		else
			return chars.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A view is inflated only when none is recycled. Its holder is stored as the tag so a reused
	 * view skips findViewById.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			holder = new GridViewHolder(GameGridAdapter.this);
			convertView = View.inflate(activity, R.layout.grid_item, null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.gridview_text);

			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		Character str = chars.get(position);

		holder.textView.setText("" + str);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
