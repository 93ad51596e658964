/*
 * Callback that receives the folder path picked from the video folder list.
 */
package com.dorredex.bag.mediachooser.fragment;

/**
 * 视频文件夹路径监听器
 */
public interface BucketVideoPathListener {

    void onPathSelected(String path);
}
