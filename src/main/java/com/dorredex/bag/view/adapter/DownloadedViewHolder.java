/*
 * Caches the child views of one finished-download row, so each inflated view looks them up once
 * and is then rebound through its tag.
 */
package com.dorredex.bag.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorredex.bag.util.FileUtils;

import java.io.File;

/**
 * 列表ViewHolder，减少resource.findView调用次数，提高UI绑定数据效率
 * 
 */
class DownloadedViewHolder {

	ImageView iconView;
	TextView titleView;
	ImageView deleteButton;
	TextView timeView;
	TextView summaryView;
	TextView nodeView;
	TextView categoryView;

	final DownloadedAdapter adapter;

	DownloadedViewHolder(DownloadedAdapter dowloadedAdapter) {
		this.adapter = dowloadedAdapter;
	}

	String imgUrl;
	/**
	 * This is the directory bag/download/ under the external storage root, built once for each
	 * holder.
	 */
	String downloadDir = FileUtils.getExternalStorageRoot() + File.separator
			+ "bag" + File.separator + "download"
			+ File.separator;
}
