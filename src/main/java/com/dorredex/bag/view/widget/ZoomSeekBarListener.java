package com.dorredex.bag.view.widget;

import android.widget.SeekBar;

/**
 * 变焦条：进度即相机的变焦级别（0 到 getMaxZoom）
 */
class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final CameraView view;

	ZoomSeekBarListener(CameraView view) {
		this.view = view;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (view.camera != null && view.parameters != null) {
			try {
				view.parameters.setZoom(progress);
				view.camera.setParameters(view.parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
