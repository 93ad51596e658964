/*
 * Holds a single TextView for a detail label row; setLabel replaces its text each time the holder
 * is bound.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.TextView;

import com.jallevan.bag.R;

/**
 * 标签viewHolder
 */
public class LabelViewHolder extends ViewHolder {

	/**
	 * 标签名，用于显示
	 */
	private TextView labelText;
	
	public LabelViewHolder(View itemView) {
		super(itemView);
		labelText = (TextView) itemView.findViewById(R.id.kp_detail_label_tv);
	}

	/**
	 * 设置标签名
	 * @param label
	 */
	public void setLabel(String label) {
		labelText.setText(label);
	}
}
