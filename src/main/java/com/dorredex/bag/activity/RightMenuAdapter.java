package com.dorredex.bag.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevan.bag.R;

/**
 * 右侧菜单列表：每项一个图标（TextEntry.value为图片资源）和一段文字
 */
class RightMenuAdapter extends ArrayAdapter<TextEntry> {

	RightMenuAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.right_menu_list_item, parent, false);
		}
		TextEntry entry = getItem(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.right_menu_item_icon);
		TextView text = (TextView) convertView.findViewById(R.id.right_menu_item_text);
		icon.setImageResource(entry.value);
		text.setText(entry.text);
		return convertView;
	}
}
