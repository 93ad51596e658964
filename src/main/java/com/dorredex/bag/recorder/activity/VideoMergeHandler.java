/*
 * Main-thread handler for the recorder screen, driven by three message codes: 1 ends recording, 2
 * finalises the output and returns it to the caller, and 3 reports a failed conversion. It reaches
 * the activity only through a weak reference, so a message that arrives after the activity has
 * been collected is logged and dropped.
 */
package com.dorredex.bag.recorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorredex.bag.util.FileUtils;
import com.dorredex.bag.util.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 合并视频的hander
 **/
class VideoMergeHandler extends Handler
{
    private WeakReference<MediaRecoderActivity> activityRef;

    public VideoMergeHandler(MediaRecoderActivity mainactivity)
    {
        activityRef = new WeakReference<MediaRecoderActivity>(mainactivity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MediaRecoderActivity activity = activityRef.get();
        if (activity != null)
            switch (msg.what) {
                case 1: // 录制完成
                    try {
                        // Clearing isActive stops the blink loop from restarting, and
                        // clearAnimation stops the run in progress.
                        activity.recording = false;
                        activity.isActive = false;
                        activity.cameraView.stopRecording();
                        activity.handler.removeCallbacks(activity.countdownTask);
                        activity.redLabel.clearAnimation();
                        // With exactly two segments, message 2 is posted at once; for any other
                        // count it must come from elsewhere, such as the merge thread in this
                        // package.
                        if (activity.segmentCount == 2) {
                            activity.handler.sendEmptyMessage(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        if (e != null)
                            e.printStackTrace();
                    }
                    break;
                case 2: // 视频转码成功后确定操作
                    try {
                        activity.dismissProgress();
                        // The segment directory is kept when the count is 2 and deleted in every
                        // other case.
                        if (activity.segmentDir != null && activity.segmentCount != 2) {
                            FileUtils.deleteRecursive(new File(activity.segmentDir));
                        }
                        activity.startMediaScan(activity);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("videoPath", activity.outputPath);
                        intent.putExtras(bundle);
                        // Result code 4 carries the output path to the caller under the key
                        // videoPath.
                        activity.setResult(4, intent);
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }

                    break;
                case 3: // 视频合并失败提示
                    activity.dismissProgress();
                    ToastUtils.showToast(activity, "视频转码失败");
                    Log.d("TakeVideoActivity", "视频合并失败");
                    break;
                default:
                    break;
            }
        else
            Log.d("TakeVideoActivity", "内存溢出");
    }
}
