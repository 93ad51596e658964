package com.dorredex.bag.view.widget;

/**
 * 对焦结果显示一段时间后清除对焦框的背景
 */
class ClearBackgroundRunnable implements Runnable {
	final CameraView view;

	ClearBackgroundRunnable(CameraView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.focusView.setBackgroundDrawable(null);
		view.focusState = FocusState.NONE;
	}
}
