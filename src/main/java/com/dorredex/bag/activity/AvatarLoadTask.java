/*
 * Loads an avatar drawable off the UI thread and hands it to the activity's uiHandler as a message
 * with what 0 and arg1 4, with the drawable in obj. If loading throws, the throwable is printed
 * and no message is sent, so the handler never hears about the failure.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jallevan.bag.R;
import com.dorredex.bag.util.BagImageLoader;

class AvatarLoadTask implements Runnable {
    final AwesomePersonalInforActivity activity;
    final Context context;
    final String avatarUrl;

    AvatarLoadTask(AwesomePersonalInforActivity activity, Context context,
                   String avatarUrl) {
        this.activity = activity;
        this.context = context;
        this.avatarUrl = avatarUrl;
    }

    public void run() {
        try {
            // The URL and the material_pic_1 resource id both go to BagImageLoader, and its result
            // is passed on unchecked.
            final Drawable loadImageSync = BagImageLoader.getInstance(context)
                    .getDrawable(avatarUrl,
                                 R.drawable.material_pic_1);
            activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(0, 4, 0,
                                                   loadImageSync));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
