// Stand-in for Vitamio's io.vov.vitamio.widget.QualityAdapter, written for this project from its
// callers: the rows of the quality picker, one text row per VideoQuality; the row of the quality
// now playing is greyed and cannot be picked.
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class QualityAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<VideoQuality> qualities;
	private int unClickable = -1;

	public QualityAdapter(Context context, ArrayList<VideoQuality> qualities) {
		this.context = context;
		this.qualities = qualities;
	}

	public void setUnClickable(int position) {
		unClickable = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return qualities == null ? 0 : qualities.size();
	}

	@Override
	public VideoQuality getItem(int position) {
		return qualities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return unClickable < 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return position != unClickable;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		text.setText(getItem(position).getName());
		text.setTextColor(isEnabled(position) ? Color.WHITE : Color.GRAY);
		return text;
	}
}
