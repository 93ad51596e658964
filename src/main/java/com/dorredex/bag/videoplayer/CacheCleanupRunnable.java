/*
 * Runs cache trimming as a separate task, handing the activity's cleanCache the last element of
 * the split video path as the file name to keep.
 */
package com.dorredex.bag.videoplayer;

class CacheCleanupRunnable implements Runnable {

    final VideoPlayerActivity activity;
    final String[] str;
    
    CacheCleanupRunnable(VideoPlayerActivity activity,String[] str) {
        this.activity = activity;
        this.str = str;
    }

    @Override
    public void run() {
        activity.cleanCache(str[str.length-1]);
    }

}
