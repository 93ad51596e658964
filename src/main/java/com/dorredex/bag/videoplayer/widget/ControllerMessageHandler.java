/*
 * Runs a MyMediaController's timed UI work on the handler's thread, chosen by msg.what: a clock
 * refresh, hiding the panel or status bar, progress updates, and hiding the info and
 * volume/brightness overlays. The controller is held through a weak reference, so queued messages
 * neither keep it alive nor do anything once it is collected.
 */
package com.dorredex.bag.videoplayer.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorredex.bag.util.StringUtils2;

import java.lang.ref.WeakReference;

/**
 * 消息通知处理
 */
class ControllerMessageHandler extends Handler {
    private WeakReference<MyMediaController> controllerRef;

    public ControllerMessageHandler(MyMediaController controller) {
        this.controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void handleMessage(Message msg) {
        long pos;
        MyMediaController controller = controllerRef.get();
        if (controller != null) {
            switch (msg.what) {
                case 0x4://更新时间
                    controller.dateTimeView.setText(StringUtils2.getCurrentTime());
                    // Repeats every second for as long as the controller is reachable; nothing in
                    // this case stops the loop.
                    sendEmptyMessageDelayed(0x4, 1000);
                    break;
                case 0x1://隐藏控制面板
                    controller.startHideAnimation();
                    break;
                case 0x3: {//控制面板不可见时隐藏状态栏
                    if (!controller.controlsVisible){
                        controller.setStatusBarVisible(false);
                    }
                    break;
                }
                case 0x2: {//更新控制面板
                    pos = controller.updateProgress();
                    if (!controller.isSeeking && controller.controlsVisible) { // only update if not seeking
                        // Aligns the next update to the next whole second of playback: at position
                        // 12345 ms the delay is 1000 - 345 = 655 ms. While seeking, or with the
                        // panel hidden, nothing is re-sent, so the loop stops.
                        sendMessageDelayed(obtainMessage(0x2), 1000 - (pos % 1000));
                        controller.updatePlayPauseButton();
                    }
                    break;
                }
                case 0x5: {//隐藏操作信息
                    controller.operationInfo.setVisibility(View.GONE);
                    break;
                }
                case 0x6: {//隐藏音量和亮度控制
                    controller.operationVolumeBrightness.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
