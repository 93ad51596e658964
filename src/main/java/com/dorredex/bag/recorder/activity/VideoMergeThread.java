/*
 * Worker thread that posts message 2 to the activity's handler so the result gets finalised, but
 * only if the activity can still be reached through its weak reference. It posts message 3 instead
 * if sending throws.
 */
package com.dorredex.bag.recorder.activity;

import java.lang.ref.WeakReference;

/**
 * 视频处理线程，结束后通过 handler 通知结果
 */
class VideoMergeThread extends Thread
{
    final MediaRecoderActivity activity;
    private WeakReference activityRef;
    private String args[];
    private String path;

    public VideoMergeThread(MediaRecoderActivity activity, MediaRecoderActivity mainactivity, String args[], String s)
    {
       super();
       this.activity = activity;
        activityRef = new WeakReference(mainactivity);
        this.args = args;
        path = s;
    }

    @Override
    public void run()
    {
        super.run();
        // If the weakly held activity has been collected, run returns without posting anything.
        MediaRecoderActivity activity = (MediaRecoderActivity)activityRef.get();
        if(activity != null)
            try
            {
                // The message is posted through the strongly held activity field, not the weak
                // reference checked above.
                this.activity.handler.sendEmptyMessage(2);
            }
            catch(Exception e)
            {
                if(e != null)
                    e.printStackTrace();
                this.activity.handler.sendEmptyMessage(3);
            }
            catch(Error e)
            {
                if(e != null)
                    e.printStackTrace();
                this.activity.handler.sendEmptyMessage(3);
            }
    }
}
