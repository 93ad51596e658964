/*
 * When a video bucket is chosen, replaces the bucket list in MediaChooserActivity with a new
 * VideoFragment that receives the bucket path as its "name" argument. The new fragment is stored
 * on the activity before the transaction begins.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jallevan.bag.R;
import com.dorredex.bag.mediachooser.fragment.BucketVideoPathListener;
import com.dorredex.bag.mediachooser.fragment.VideoFragment;

class VideoFragmentSwitcher implements BucketVideoPathListener {
    final MediaChooserActivity activity;
    
    VideoFragmentSwitcher(MediaChooserActivity mediaChooserActivity) {
        activity = mediaChooserActivity;
        
    }
    
    @Override
    public void onPathSelected(String filePath) {
        activity.videoFragment = new VideoFragment();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.remove(activity.bucketFragment);
        // Custom animations apply only to operations added after this call, so the replace slides
        // while the earlier remove does not.
        transaction.setCustomAnimations(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        transaction.replace(R.id.media_chooser_fragment, activity.videoFragment);
        activity.bucketFragment.setRemoved(true);
        Bundle bundle = new Bundle();
        bundle.putString("name", filePath);
        // The arguments are set before commit, while the fragment is not yet attached.
        activity.videoFragment.setArguments(bundle);
        transaction.commit();
    }
}
