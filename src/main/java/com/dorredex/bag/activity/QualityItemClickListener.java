/*
 * Switches playback to the video quality picked in the quality dialog. It plays that entry's URL,
 * puts its name on the change button and closes the dialog. Any exception is printed and skips the
 * remaining steps.
 */
package com.dorredex.bag.activity;

import android.view.View;
import android.widget.AdapterView;

import io.vov.vitamio.widget.QualityAdapter;
import io.vov.vitamio.widget.VideoQuality;

class QualityItemClickListener implements AdapterView.OnItemClickListener {
	private final VideoPlayFragment fragment;
	private final QualityAdapter adapter;

	QualityItemClickListener(VideoPlayFragment fragment, QualityAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			VideoQuality vq = adapter.getItem(position);
			fragment.playUrl(vq.getUrl());
			fragment.changeButton.setText(vq.getName());
			fragment.qualityDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
