package com.dorredex.bag.activity;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.view.dialog.ShakeCallback;

/**
 * 检测到一次摇动：先停止监听（一次摇动会连续触发多次），再振动、播放音效、开始动画，
 * 并请求一个随机知识点；动画结束时重新监听
 */
class ShakeCompletionCallbackListener implements ShakeCallback {

	final ShakeActivity activity;

	ShakeCompletionCallbackListener(ShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShake() {
		activity.dialog.unregisterSensor();
		activity.vibrate();
		activity.playSound();
		activity.startResultAnimation();
		BagApplication.getInstance().showLoadingDialog();
		activity.startRandomRequest();
	}
}
