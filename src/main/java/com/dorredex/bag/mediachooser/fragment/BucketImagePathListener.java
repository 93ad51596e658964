/*
 * Callback that receives the folder path picked from the image folder list.
 */
package com.dorredex.bag.mediachooser.fragment;

/**
 * 图片文件夹路径监听器
 */
public interface BucketImagePathListener {

    void onPathSelected(String path);
}
